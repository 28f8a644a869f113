/*
 * A single-method callback whose raw List leaves the element type to the caller and the
 * implementer.
 */
package app.stickers;

import java.util.List;

/** Receives a loaded list of packs. */
public interface ListCallback {
    void onResult(List list);
}

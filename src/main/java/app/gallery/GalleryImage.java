/*
 * A plain mutable holder for one Uri. PackImportTask fills it from pack files and from added Uris.
 */
package app.gallery;

import android.net.Uri;

/** One image of the device gallery, or of a pack being edited. */
public final class GalleryImage {
    public Uri uri;
}

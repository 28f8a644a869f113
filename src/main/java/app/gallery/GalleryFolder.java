/*
 * A plain mutable holder whose fields start null until a caller fills them.
 */
package app.gallery;

import java.util.ArrayList;

/** One gallery bucket: its images, newest first, and the cover shown for it. */
public final class GalleryFolder {
    public ArrayList<GalleryImage> images;
    public GalleryImage cover;
}

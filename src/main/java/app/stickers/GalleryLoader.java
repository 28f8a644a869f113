/*
 * Runs on its own thread to rebuild the editor's gallery from the device image store. It queries
 * images newest first by date taken and keeps only rows whose file exists and is non-empty. Each
 * kept image goes into an all-images folder at index 0 and into one folder per bucket, in
 * first-seen order. The folders replace activity.cacheItems, and the all-images list replaces
 * activity.historyItems. Message 1002 is then posted to discardListener after 100 ms. Both shared
 * lists are cleared and refilled from this worker thread.
 */
package app.stickers;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;

import app.gallery.GalleryFolder;
import app.gallery.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GalleryLoader extends Thread {
    public final PackEditActivity activity;

    public GalleryLoader(PackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        // update cache folders
        activity.cacheItems.clear();

        ArrayList<GalleryFolder> data = new ArrayList<>();

        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore
                .Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns
                .BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore
                .Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.MediaColumns
                .DATA, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        List<GalleryFolder> galleryFolders = new ArrayList<>();
        // Maps a bucket id to its folder, so every later image from the same bucket joins the
        // folder created for the first one.
        Map<Integer, GalleryFolder> maps = new HashMap<>();


        // add "all" folder
        GalleryFolder allPhoto = new GalleryFolder();
        activity.getResources().getString(R.string.all_photo);
        allPhoto.images = new ArrayList<>();
        // Index 0 is reserved for the all-images folder, because the end of run reads data.get(0)
        // as the history source.
        galleryFolders.add(0, allPhoto);

        try {
            // An empty selection string with null arguments applies no filter. DATE_TAKEN DESC
            // puts the newest images first, which also makes each folder's cover its newest image.
            cursor = Images.Media.query(activity.getContentResolver(), Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int bucketColumnName = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketColumnId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int bucketId = cursor.getInt(bucketColumnId);
                    cursor.getString(bucketColumnName);

                    int columnIndexImagePath = cursor.getColumnIndex(ImageColumns.DATA);

                    // create image object
                    int id = cursor.getInt(cursor.getColumnIndex(ImageColumns._ID));
                    // Builds a files-table content URI from the row id; if that comes back null,
                    // the images-table URI with the id appended is used instead.
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                    if (contentUri == null) {
                        contentUri = Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
                    }
                    String path = cursor.getString(columnIndexImagePath);
                    File file = new File(path == null ? "" : path);
                    // Rows without a path and missing or zero-length files are skipped and appear
                    // in no folder, including "all".
                    if (file.exists() && file.length() > 0) {
                        GalleryImage image = new GalleryImage();
                        image.uri = contentUri;
                        // The first accepted row, which is the newest, becomes the all-images
                        // cover.
                        if (allPhoto.cover == null) {
                            allPhoto.cover = image;
                        }
                        allPhoto.images.add(image);

                        GalleryFolder folder = maps.get(bucketId);
                        if (folder == null) {
                            folder = new GalleryFolder();
                            folder.images = new ArrayList<>();
                            folder.cover = image;
                            maps.put(bucketId, folder);
                            galleryFolders.add(folder);
                        }
                        folder.images.add(image);
                    }
                }

            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Whatever was gathered is published, even after a failed query; with no rows, only the
        // empty all-images folder remains.
        data.addAll(galleryFolders);
        activity.cacheItems.addAll(data);

        activity.historyItems.clear();
        if (data.size() > 0 && data.get(0).images != null) {
            activity.historyItems.addAll(data.get(0).images);
        }
        // Notifies the activity's handler with message 1002 after 100 ms, once both lists are
        // filled.
        activity.discardListener.sendEmptyMessageDelayed(1002, 100);
    }
}

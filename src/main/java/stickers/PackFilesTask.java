/*
 * Adds images to a pack in two steps. On a background thread, each URI's bytes are copied into the
 * folder under a random .png name. Then, on the main thread, the activity's pack load is restarted
 * so the new files appear.
 */
package stickers;

import android.net.Uri;
import android.os.AsyncTask;

import com.renrevan.lovestickerswautils.PackActivity;

import app.stickers.PackLoadTask;
import streams.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/** Copies images (URIs) into an existing pack folder, as PackSaveTask names them, then reloads PackActivity's pack. */
public final class PackFilesTask extends AsyncTask<Void, Void, Void> {
    public final PackActivity activity;
    public final File folder;
    public final ArrayList uris;

    public PackFilesTask(PackActivity activity, File folder, ArrayList uris) {
        this.activity = activity;
        this.folder = folder;
        this.uris = uris;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Object uri : uris) {
            // Each file is copied on its own: a URI that cannot be cast, opened or copied is
            // logged and skipped, and the rest still go in.
            try (InputStream in = activity.getContentResolver().openInputStream((Uri) uri);
                 OutputStream out = new FileOutputStream(new File(folder, UUID.randomUUID() + ".png"))) {
                StreamUtils.copy(in, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Cancelling the running load first leaves only the new one to refresh the activity.
        if (activity.loadTask != null) activity.loadTask.cancel(true);
        activity.loadTask = new PackLoadTask(activity, folder);
        activity.loadTask.execute();
    }
}

/*
 * Saves a sticker pack off the UI thread and reports the outcome on it. doInBackground creates a
 * numbered folder for a new pack, or reuses the given one for an edit. It writes a JSON info file
 * there, copies each source image into the folder, deletes the listed files and returns a
 * StickerPack, or null on failure. onPostExecute then either sends the enable request for a new
 * pack, or shows a toast and closes the editor for an edit. Either way it clears the activity's
 * saveTask field. Throughout, an empty or null folderPath is what marks the save as a new pack.
 */
package app.stickers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import streams.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

public final class PackSaveTask extends AsyncTask<Void, Void, StickerPack>
{
    public final String folderPath;
    public final ArrayList<Uri> uris;
    public final ArrayList<Uri> uriToDelete;
    public final String title;
    public final String author;
    public final PackEditActivity activity;

    public PackSaveTask(final PackEditActivity activity, final String folderPath, final String title, final String author, final ArrayList<Uri> uris, final ArrayList<Uri> uriToDelete)
    {
        this.activity = activity;
        this.folderPath = folderPath;
        this.title = title;
        this.author = author;
        this.uris = uris;
        this.uriToDelete = uriToDelete;
    }

    @Override
    public StickerPack doInBackground(final Void... par)
    {
        final File packFolder;
        if (TextUtils.isEmpty(this.folderPath))
        {
            // A new pack gets a fresh folder under files/Stickers. For example, if the next index
            // is 3, the folder is Stickers/3 and the stored pack_index becomes 4.
            final File buildDirectory = new File(this.activity.getFilesDir(), "Stickers");
            buildDirectory.mkdirs();

            final int index = AppUtils.getNextPackIndex(this.activity);

            packFolder = new File(buildDirectory, Integer.toString(index));
            packFolder.mkdirs();

            // apply() persists the bumped counter asynchronously; the folder already exists by
            // then.
            this.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("pack_index", index + 1)
                .apply();
        }
        else
        {
            // An edit reuses the existing folder as it is; nothing is created for it.
            packFolder = new File(this.folderPath);
        }

        FileWriter writer = null;

        try
        {
            final JSONObject info = new JSONObject();

            info.put("title", this.title);

            // The author key is left out of the JSON when empty, so the info file may hold only
            // the title.
            if (!TextUtils.isEmpty(this.author))
            {
                info.put("author", this.author);
            }

            writer = new FileWriter(new File(packFolder, "stickers.info"));
            writer.write(info.toString());
            writer.flush();
            writer.close();
        }
        catch (final IOException e)
        {
            // A pack whose info cannot be written is not saved.
            e.printStackTrace();
            return null;
        }
        catch (final JSONException e)
        {
            // A JSON error is only logged, and the save goes on to copy images.
            e.printStackTrace();
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Counts only copies that finished, so that "all copies failed" can be told apart from
        // "nothing to copy".
        int copied = 0;
        for (int i = 0; i < this.uris.size(); i++)
        {
            final Uri uri = this.uris.get(i);

            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try
            {
                inputStream = this.activity.getContentResolver()
                    .openInputStream(uri);

                // Each copy gets a new random name ending in .png whatever the source type, so
                // repeated saves add files rather than overwrite them.
                outputStream = new FileOutputStream(new File(packFolder, UUID.randomUUID() + ".png"));

                StreamUtils.copy(inputStream, outputStream);
                copied++;
            }
            catch (final FileNotFoundException e)
            {
                // A source that cannot be opened or copied is skipped; the other images are still
                // saved, and a save that copies none of them fails.
                e.printStackTrace();
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Both streams are closed separately, so a failure to close one does not stop the
                // other from closing.
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (final IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (final IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // An empty uris list still succeeds, as with an edit that only removes stickers. With 3
        // sources and 0 copied, the task returns null, and the deletions below never run.
        if (copied == 0 && !this.uris.isEmpty())
        {
            return null;
        }

        // Each URI's path is treated as a local file path, and the result of delete() is ignored.
        for (final Uri uri : this.uriToDelete)
        {
            new File(uri.getPath()).delete();
        }

        return new StickerPack(packFolder);
    }

    @Override
    public void onPostExecute(final StickerPack pack)
    {
        super.onPostExecute(pack);
        // Runs on the UI thread, so the progress view can be hidden directly.
        this.activity.progressView.setVisibility(View.GONE);

        if (pack == null)
        {
            // The failure message depends on whether this was a create or an update.
            Toast.makeText(this.activity, TextUtils.isEmpty(this.folderPath) ? R.string.failed_create_sticker_pack : R.string.failed_update_sticker_pack, Toast.LENGTH_LONG).show();
        }
        else
        {
            if (TextUtils.isEmpty(this.folderPath))
            {
                // A new pack is offered to the messaging app through its enable-sticker-pack
                // action. The extras carry the pack's id, the provider authority and the pack's
                // name. Request code 1 tags the result that comes back to the activity.
                final Intent intent = new Intent();
                intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                intent.putExtra("sticker_pack_id", pack.getIdentifier(this.activity));
                intent.putExtra("sticker_pack_authority", "com.renrevan.lovestickerswautils.provider");
                intent.putExtra("sticker_pack_name", pack.getName(this.activity));
                try
                {
                    this.activity.startActivityForResult(intent, 1);
                }
                catch (final ActivityNotFoundException e)
                {
                    // Thrown when no installed app handles the action; the pack stays saved and a
                    // toast explains what is needed.
                    Toast.makeText(this.activity, R.string.need_install_whatsapp, Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(this.activity, R.string.sticker_pack_updated, Toast.LENGTH_SHORT).show();

                // When the editor came from the pack list, that list is started again before the
                // editor finishes.
                if (this.activity.openedFromPacks)
                {
                    this.activity.startActivity(new Intent(this.activity, PacksActivity.class));
                }

                this.activity.finish();
            }
        }

        // Cleared whichever branch ran, dropping the activity's reference to this finished task.
        this.activity.saveTask = null;
    }
}

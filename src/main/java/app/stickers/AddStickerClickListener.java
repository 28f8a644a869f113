/*
 * Handles taps on the two action tiles of the pack-edit gallery, and mode picks which one. Mode 0
 * opens the system document picker for one or more images with request code 2. Any other mode
 * first refuses to add animated items to a non-animated selection. It then either opens a video
 * chooser with request code 3, when a separate video app is installed and enabled, or sends the
 * user to that app's store page. The owning adapter's activity receives both results, told apart
 * by these request codes.
 */
package app.stickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Browser;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;

import app.sticker.MessageDialogFragment;

import java.io.File;

public final class AddStickerClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. PackEditAdapter passes 0 for the add tile, which opens the
     * image picker, and 1 for the video tile, which takes the default branch.
     */
    public final int mode;
    public final PackEditAdapter owner;

    public AddStickerClickListener(PackEditAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                PackEditActivity activity = owner.activity;
                int requestCode = 2;
                // add image from disk
                Intent intent = new Intent("android.intent.action." + "OPEN_DOCUMENT");
                intent.addCategory("android.intent.category." + "OPENABLE");
                intent.setType("image/*");
                // Lets the picker return several images at once, so the result may carry a clip of
                // URIs rather than a single data URI.
                intent.putExtra("android.intent.extra." + "ALLOW_MULTIPLE", true);
                intent.putExtra("android.intent.extra." + "MIME_TYPES", new String[]{"image/*"});
                // With no activity able to handle the picker, the catch shows a short toast
                // instead of letting the exception escape.
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(activity, activity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                activity = owner.activity;
                // Blocks the video path only when items are already selected and the pack is not
                // animated; an empty selection or an animated pack goes on.
                if (!activity.selectedItems.isEmpty() && !activity.isAnimated) {
                    new MessageDialogFragment();
                    MessageDialogFragment.newInstance(R.string
                            .cannot_add_animated_to_non_animated).show(activity.getSupportFragmentManager(), "dialog");
                } else {
                    boolean installed;
                    try {
                        PackageInfo pi = activity.getPackageManager().getPackageInfo("com.renrevan.video", 0);
                        // Counts as installed only when the package exists and its application is
                        // enabled; a missing package lands in the catch below as not installed.
                        installed = pi != null && pi.applicationInfo != null && pi.applicationInfo.enabled;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }

                    if (installed) {
                        requestCode = 3;
                        intent = new Intent("android.intent.action.PICK")
                                .setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        File outputFile = new File(activity.getExternalCacheDir(), "capture.mp4");
                        // Removes any earlier capture so the camera writes to a fresh file at the
                        // same cache path.
                        outputFile.delete();
                        // The capture target is passed as a content URI from the FileProvider
                        // authority rather than as a raw file path.
                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.renrevan.lovestickerswautils.fileprovider", outputFile));
                        Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string.select_video));
                        // The capture intent is offered in the same chooser as the gallery pick,
                        // so either choice returns under request code 3.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takeVideoIntent});
                        activity.startActivityForResult(chooserIntent, requestCode);
                    } else {
                        // Play Store
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                                ".com/store/apps/details?id=com.renrevan.video"));
                        // Tags the view intent with this app's package name and asks for a new
                        // tab, for browsers that honour these extras.
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                        intent.putExtra("create_new_tab", true);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }

    }
}

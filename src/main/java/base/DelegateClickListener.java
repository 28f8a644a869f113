/*
 * Uses one listener class for several buttons and selects the action by kind. The host is cast to
 * the type that kind expects, so a listener built with a mismatched host fails with a
 * ClassCastException on its first click.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrevan.love.R;
import com.renrevan.love.fb.StickerPackDetailsActivity;
import com.renrevan.lovestickerswautils.PackActivity;
import com.renrevan.lovestickerswautils.PackEditActivity;

import app.sticker.TellFriendFragment;
import app.stickers.StickerAdapter;

/**
 * 5: StickerPackDetailsActivity adds its pack to WhatsApp; 6: PackActivity's add button; 7: the
 * add-sticker cell opens the pack in the editor; 8: TellFriendFragment shares the app.
 */
public final class DelegateClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public DelegateClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 5: {
                StickerPackDetailsActivity activity = (StickerPackDetailsActivity) host;
                // Adds the pack that the details screen is showing, identified by its id and name.
                activity.addPack(activity.stickerPack.id, activity.stickerPack.name);
                break;
            }
            case 6:
                ((PackActivity) host).onAddToWhatsAppClicked(v);
                break;
            case 7: {
                // For the add cell the host is the StickerAdapter, and its own host field is the
                // PackActivity.
                PackActivity activity = (PackActivity) ((StickerAdapter) host).host;
                Intent intent = new Intent(activity, PackEditActivity.class);
                // The "folder" extra tells the editor which pack folder the new stickers belong
                // to.
                intent.putExtra("folder", activity.folderPath);
                // Request code 2 identifies this return in the activity's onActivityResult.
                activity.startActivityForResult(intent, 2);
                break;
            }
            // Every kind other than 5, 6 and 7 lands here and shares the invitation.
            default: {
                Activity activity = ((TellFriendFragment) host).getActivity();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.tell_a_friend_sms));
                // The chooser lets the user pick the app that sends the plain-text invitation.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell_a_friend)));
            }
        }
    }
}

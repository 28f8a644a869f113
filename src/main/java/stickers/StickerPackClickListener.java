/*
 * Handles clicks on sticker pack rows in two modes fixed by the constructor. Kind 0 opens
 * StickerPackDetailsActivity for the pack and logs the tap. Kind 1 reads the adapter's
 * AddPackListener: listener kind 3 hands the id and name to StickerPackListActivity.addPack, and
 * any other kind sends the pack to WhatsApp through the fragment's activity. That path first
 * checks that com.whatsapp or com.whatsapp.w4b is installed and enabled and shows a validation
 * dialog if neither is. It then starts the ENABLE_STICKER_PACK intent with request code 200,
 * either through a chooser or aimed at the app still missing the pack; otherwise it shows a toast.
 */
package stickers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;


import com.renrevan.love.R;
import com.renrevan.love.fb.StickerPackDetailsActivity;
import com.renrevan.love.fb.StickerPackListActivity;

import fragments.PackListFragment;
import packs.PackUtils;
import utils.AppUtils;

public final class StickerPackClickListener implements View.OnClickListener {
    /**
     * A Context for kind 0 and a StickerPackAdapter for kind 1; onClick casts it according to
     * kind.
     */
    public final Object host;
    public final RemotePack stickerPack;
    public final int kind;

    public StickerPackClickListener(RemotePack stickerPack, Context host) {
        kind = 0;
        this.stickerPack = stickerPack;
        this.host = host;
    }

    /**
     * Kind 1 runs the add flow, so host must be this adapter and its callback must be an
     * AddPackListener.
     */
    public StickerPackClickListener(StickerPackAdapter host, RemotePack stickerPack) {
        kind = 1;
        this.host = host;
        this.stickerPack = stickerPack;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // The host context is only used for logging; the intent and startActivity use the
                // clicked view's context.
                Context context = (Context) host;
                Intent intent = new Intent(v.getContext(), StickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra("sticker_pack", stickerPack);
                v.getContext().startActivity(intent);
                AppUtils.logEvent(context, "btn", "goWaDetail", stickerPack.id);

                return;
            }
        }

        // Only kind 1 gets here, so host is the adapter.
        StickerPackAdapter adapter = (StickerPackAdapter) host;
        // The callback's kind and target decide where the add goes.
        AddPackListener addPackListener = adapter.callback;

        switch (addPackListener.kind) {
            case 3: {
                StickerPackListActivity activity = (StickerPackListActivity) addPackListener.target;
                activity.addPack(stickerPack.id, stickerPack.name);
                break;
            }
            default: {
                PackListFragment fragment = (PackListFragment) addPackListener.target;
                // This context is later cast to BaseActivity for the dialog and for
                // startActivityForResult, so the fragment's activity must be one.
                Context context = fragment.getActivity();
                String identifier = stickerPack.id;
                String stickerPackName = stickerPack.name;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    boolean enabled = false;

                    try {
                        // A missing package throws NameNotFoundException and leaves enabled false;
                        // an installed but disabled app counts as unavailable too.
                        ApplicationInfo info = packageManager.getApplicationInfo("com.whatsapp", 0);
                        enabled = (info != null) && info.enabled;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    // The business app is checked only when regular WhatsApp is missing or
                    // disabled.
                    if (!enabled) {
                        packageManager = context.getPackageManager();

                        try {
                            ApplicationInfo info = packageManager.getApplicationInfo("com.whatsapp.w4b", 0);
                            enabled = (info != null) && info.enabled;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }

                        if (!enabled) {
                            String message = context.getString(R.string.add_pack_fail_prompt_update_whatsapp);
                            ValidationErrorDialog dialog = new ValidationErrorDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("title_id", R.string.title_validation_error);
                            bundle.putString("message", message);
                            dialog.setArguments(bundle);
                            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "validation error");
                            return;
                        }
                    }

                    // Both added flags are read whatever is installed, and the branches below go
                    // by these two flags alone.
                    boolean isWhatsAppAdded = PackUtils.isPackAdded(context, identifier, "com.whatsapp");
                    boolean isWhatsApp4BusinessAdded = PackUtils.isPackAdded(context, identifier, "com.whatsapp.w4b");
                    AppUtils.logEvent(context, "btn", "WAChecker.AddWa", "" + identifier);
                    // Outcome by flags: neither added opens a chooser; only w4b added targets
                    // com.whatsapp; only com.whatsapp added targets w4b; both added falls through
                    // to the toast.
                    if (!isWhatsAppAdded && !isWhatsApp4BusinessAdded) {
                        // Not added to either app: let the user pick which app handles the pack
                        Intent intent = new Intent();
                        // The chooser lets the user pick whichever installed app handles the
                        // action; the result returns under request code 200.
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", identifier);
                        // Names the content provider the receiving app reads the pack from,
                        // together with the id and name.
                        intent.putExtra("sticker_pack_authority", "com.renrevan.love.stickercontentprovider");
                        intent.putExtra("sticker_pack_name", stickerPackName);
                        try {
                            ((BaseActivity) context).startActivityForResult(Intent.createChooser(intent, context.getString(R.string.add_to_whatsapp)), 200);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (!isWhatsAppAdded) {
                        Intent intent = new Intent();
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", identifier);
                        intent.putExtra("sticker_pack_authority", "com.renrevan.love.stickercontentprovider");
                        intent.putExtra("sticker_pack_name", stickerPackName);
                        // Restricting the package means only regular WhatsApp can receive the
                        // intent.
                        intent.setPackage("com.whatsapp");

                        try {
                            ((BaseActivity) context).startActivityForResult(intent, 200);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                            return;
                        }


                    }

                    if (!isWhatsApp4BusinessAdded) {
                        Intent intent = new Intent();
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", identifier);
                        intent.putExtra("sticker_pack_authority", "com.renrevan.love.stickercontentprovider");
                        intent.putExtra("sticker_pack_name", stickerPackName);
                        // Same intent as above, restricted to the business app.
                        intent.setPackage("com.whatsapp.w4b");

                        try {
                            ((BaseActivity) context).startActivityForResult(intent, 200);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Reached only when both apps report the pack as added.
                    Toast.makeText(context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    // Any exception on this path, such as a failed BaseActivity cast, ends in the
                    // same toast.
                    Toast.makeText(context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

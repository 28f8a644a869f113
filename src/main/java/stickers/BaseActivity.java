/*
 * Gives activities two shared behaviours: posting the banner task onto the ad container, and
 * sending WhatsApp the intent that enables a sticker pack. The add request uses code 200, and
 * onActivityResult reacts only to that code, turning a cancelled result with a validation_error
 * extra into a ValidationErrorDialog.
 */
package stickers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrevan.love.BuildConfig;
import com.renrevan.love.R;

import actions.DelayedTask;

/** The base of the app's activities: the banner of the layout's ad_view_container, and the add-to-WhatsApp flow. */
public class BaseActivity extends AppCompatActivity {

    /** Shows the banner, once the layout's ad_view_container is attached. */
    public void setupViews() {
        View container = findViewById(R.id.ad_view_container);
        // Posting to the view runs the task once the container is attached; a layout without the
        // container shows no banner.
        if (container != null) container.post(new DelayedTask(this, -1));
    }

    /** Asks WhatsApp to add the pack that BuildConfig.CONTENT_PROVIDER_AUTHORITY serves. */
    public void addPack(String identifier, String name) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        intent.putExtra("sticker_pack_name", name);
        try {
            // Request code 200 ties the answer to onActivityResult below; when no app handles the
            // action, a long toast asks the user to update WhatsApp.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps the base class's own result handling before the pack check.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED && data != null) {
            String error = data.getStringExtra("validation_error");
            if (error != null) {
                ValidationErrorDialog dialog = new ValidationErrorDialog();
                Bundle bundle = new Bundle();
                // ValidationErrorDialog reads exactly these two keys, so their names must match
                // it.
                bundle.putInt("title_id", R.string.title_validation_error);
                bundle.putString("message", error);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "validation error");
            }
        }
    }
}

/*
 * Hands the stored image URI to whatever app views images, and falls back to a short toast when no
 * such app is installed.
 */
package stickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.renrevan.love.R;

/**
 * A tap on a sticker of the details screen opens its image in a viewer.
 */
public final class UriClickListener implements View.OnClickListener {
    public final Uri uri;

    public UriClickListener(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // The read grant lets the viewer open a content URI that it could not read otherwise.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(v.getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for WhatsApp's ENABLE_STICKER_PACK activity (host app): reads the pack through its provider and adds it when valid.
package com.whatsapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddStickerPackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("sticker_pack_id"), authority = getIntent().getStringExtra("sticker_pack_authority");
        String error = validate(authority, id);
        if (error == null) {
            StickerWhitelistProvider.PACKS.add(authority + "/" + id);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("validation_error", error));
        }
        finish();
    }

    /** Reads metadata/<id>, stickers/<id> and every stickers_asset/<id>/<file>; returns the error, or null when valid. */
    String validate(String authority, String id) {
        ContentResolver resolver = getContentResolver();
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        List<String> files = new ArrayList<>();
        try (Cursor metadata = resolver.query(base.buildUpon().appendPath("metadata").appendPath(id).build(), null, null, null, null)) {
            if (metadata == null || !metadata.moveToFirst()) return "no pack " + id;
            files.add(metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(id).build(), null, null, null, null)) {
            if (stickers == null) return "no stickers";
            while (stickers.moveToNext()) files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        if (files.size() < 4 || files.size() > 31) return "a pack needs 3 to 30 stickers, not " + (files.size() - 1);
        for (String file : files) {
            try (InputStream in = resolver.openInputStream(base.buildUpon().appendPath("stickers_asset").appendPath(id).appendPath(file).build())) {
                if (in == null || in.read() < 0) return "empty file " + file;
            } catch (Exception e) {
                return "cannot open " + file + ": " + e;
            }
        }
        return null;
    }
}

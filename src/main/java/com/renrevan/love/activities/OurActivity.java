/*
 * Builds its whole screen in code, with no layout resource: a single TextView whose click opens a
 * store search through an ACTION_VIEW intent.
 */
package com.renrevan.love.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.renrevan.love.R;

import stickers.BaseActivity;

/** The maker's-apps page that the gif-app menu item opens: one link to the maker's apps in the store. */
public class OurActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView link = new TextView(this);
        link.setText(R.string.action_more_apps);
        // Another app handles the http URI; if no app can, startActivity throws an
        // ActivityNotFoundException.
        link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=exampledev"))));
        setContentView(link);
    }
}

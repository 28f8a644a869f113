/*
 * Builds the on-disk state the pack tests start from, under the app's files and cache directories,
 * and fakes WhatsApp's presence in the package manager. It also steps the main looper so that
 * posted results and dialogs appear. waitFor is the synchronisation point for background work: it
 * polls a condition and idles the looper between checks. dialog and press idle before or after
 * acting, so fragment transactions and click handlers have run before a test looks.
 */
package com.renrevan.lovestickerswautils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.whatsapp.StickerWhitelistProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Packs, images and WhatsApp states the pack tests make, and waits for their background work. */
public final class PackFixtures {
    /**
     * The hex bytes of one frame, written twice by image to make the two-frame GIF.
     */
    static final String GIF_FRAME = "21f904000a0000002c00000000010001000002024401" + "00";

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static String s(int id) {
        return ctx().getString(id);
    }

    /**
     * Advances the main looper by 150 ms of virtual time, running every task due in that span.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * Each round sleeps 20 ms of real time, so worker threads can progress, and then idles the
     * looper; after at most 250 rounds (about 5 s of sleeping) the condition is checked once more
     * after a final idle, and the test fails with "timed out".
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Writes a 64 by 64 PNG filled with a single colour.
     */
    static void still(OutputStream out, int color) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /** A still PNG, or a two-frame GIF when animated. */
    static File image(File f, boolean animated) throws Exception {
        // Creates the parent first, so names with a directory such as "shared/0.png" can be
        // written.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The colour comes from the file name's hash with alpha forced opaque, so differently
            // named files usually differ in content, which lets a byte comparison tell which
            // gallery file was saved.
            if (!animated) still(out, 0xFF000000 | f.getName().hashCode());
            else out.write(new java.math.BigInteger("474946383961010001008000000000" + "00ffffff" + GIF_FRAME + GIF_FRAME + "3b", 16).toByteArray());
        }
        return f;
    }

    static File cached(String name, boolean animated) throws Exception {
        return image(new File(ctx().getCacheDir(), name), animated);
    }

    static File stickers() {
        return new File(ctx().getFilesDir(), "Stickers");
    }

    /**
     * Creates Stickers/<index>, writes stickers.info only when info is non-null, and names the
     * images 0 to count-1 with a .gif or .png extension.
     */
    public static File pack(int index, String info, int count, boolean animated) throws Exception {
        File dir = new File(stickers(), "" + index);
        dir.mkdirs();
        if (info != null) Files.write(new File(dir, "stickers.info").toPath(), info.getBytes());
        for (int i = 0; i < count; i++) image(new File(dir, i + (animated ? ".gif" : ".png")), animated);
        return dir;
    }

    /** 0: a WhatsApp with its whitelist provider, 1: one without it (too old), 2: none. */
    public static void whatsApp(int state) {
        ShadowPackageManager pm = shadowOf(ctx().getPackageManager());
        // PACKS is cleared for every state, even when WhatsApp ends up absent.
        StickerWhitelistProvider.PACKS.clear();
        if (state > 1) return;
        PackageInfo p = new PackageInfo();
        p.packageName = "com.whatsapp";
        pm.installPackage(p);
        // State 1 stops after installing the package, so no whitelist provider is registered.
        if (state > 0) return;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.whatsapp.provider.sticker_whitelist_check";
        info.packageName = p.packageName;
        info.name = StickerWhitelistProvider.class.getName();
        pm.addOrUpdateProvider(info);
        // Registers the provider class under that authority so queries from the app reach it.
        Robolectric.setupContentProvider(StickerWhitelistProvider.class, info.authority);
    }

    /**
     * Idles first so that pending fragment transactions are committed; returns null when no
     * fragment has the tag.
     */
    public static android.app.DialogFragment dialog(android.app.Activity a, String tag) {
        idle();
        return (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Assumes the fragment's dialog is an AlertDialog that is showing, then idles so the button's
     * handler and anything it posts have run.
     */
    static void press(android.app.DialogFragment d, int button) {
        ((android.app.AlertDialog) d.getDialog()).getButton(button).performClick();
        idle();
    }

    /** The intent a chooser wraps, else the intent itself. */
    static Intent inner(Intent i) {
        // A non-chooser intent is returned unchanged, so callers can unwrap without checking.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }
}

/*
 * Builds the list of sticker packs this screen shows and attaches it to a vertical RecyclerView.
 * onCreate fills the one shared stickerPacks list with 28 packs assembled inline, then appends
 * nine more from the build methods. Each pack gets a title, an animated flag and a sticker list
 * that was handed to StickerHelper.i, and the finished list goes to StickerPackAdapter. onStart
 * creates and runs a LoadPacksTask, which onStop cancels. The options menu opens store pages, a
 * share chooser, other screens and a report sheet, and the back key shows one of two dialogs
 * chosen by the stored RATE flag.
 */
package com.renrevan.love.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.MainActivity;
import com.renrevan.love.R;
import com.renrevan.love.fb.StoreActivity;
import com.renrevan.lovestickerswautils.PacksActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import utils.AppUtils;

import text.StickerHelper;

import app.dialog.ConfirmDialog;
import listeners.GlobalLayoutListener;

import java.util.ArrayList;

import pack.StickerPack;
import k2.StickerPackAdapter;

import stickers.BaseActivity;

import stickers.AddPackListener;

import app.emoji.EmojiItem;

import v2.ReportBottomSheet;

import async.LoadPacksTask;

public class SPStickerPackListActivity extends BaseActivity {
    public static final int INITIAL_INDEX = 0;

    /**
     * Found in onCreate from R.id.sticker_pack_list. It stays null until onCreate has called
     * setContentView and then findViewById, in that order.
     */
    public RecyclerView recyclerView;
    /**
     * A raw ArrayList, so the compiler does not check what goes into it. Every add in onCreate
     * passes a StickerPack. The list is built anew on each onCreate.
     */
    public ArrayList stickerPacks;
    /**
     * Created once in onCreate, after all 37 packs are already in stickerPacks.
     */
    public StickerPackAdapter adapter;
    /**
     * Set to vertical in onCreate. Its orientation is read again to build the divider, so the
     * divider and the rows always use the same direction.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Holds the task started in onStart. onStop cancels it and resets it to null, so a non-null
     * value means a task from the current started period.
     */
    public LoadPacksTask loadTask;

    /**
     * The AddPackListener instance is not kept. Only work done by its constructor takes effect.
     */
    public SPStickerPackListActivity() {
        new AddPackListener(this, 2);
    }

    /**
     * Resolves the drawable id from the name through AppUtils.getResourceId, with this activity as
     * context, and pairs it with the name. onCreate uses it for the tenth sticker of Mari and
     * Funny, whose other nine names go through three StickerHelper.i calls.
     */
    public EmojiItem createStickerItem(String stickerName) {
        return new EmojiItem(AppUtils.getResourceId(this, stickerName), stickerName);
    }

    /**
     * Follows the same steps as the packs built inline in onCreate: a fresh pack, a title, the
     * animated flag, then four StickerHelper.i calls of three names each (twelve names), and
     * setStickers on that list. onCreate appends the result first among the nine builder packs.
     */
    public StickerPack buildHappyPack() {
        StickerPack pack = new StickerPack();
        pack.title = "Happy!";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile05_15", stickers, "smile05_7", "smile05_25");
        StickerHelper.i(this,  "smile05_48", stickers, "smile01_57", "smile01_84");
        StickerHelper.i(this,  "smile01_118", stickers, "smile05_34", "smile05_37");
        StickerHelper.i(this,  "smile05_38", stickers, "smile05_40", "smile05_32");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Appended second among the builder packs, right after Happy. All twelve names here end in
     * .gif.
     */
    public StickerPack buildThinkingPack() {
        StickerPack pack = new StickerPack();
        pack.title = "Thinking of you";
        // Packs whose names carry ".gif" set animated to true here, but "Funny" in onCreate has ".gif"
        // names with animated false. Check how animated is read before relying on that pairing.
        pack.animated = true;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile11_1.gif", stickers, "smile11_2.gif", "smile11_3.gif");
        StickerHelper.i(this,  "smile11_4.gif", stickers, "smile11_16.gif", "smile05_50.gif");
        StickerHelper.i(this,  "smile001_15.gif", stickers, "smile001_5.gif", "smile001_3.gif");
        StickerHelper.i(this,  "smile11_6.gif", stickers, "smile11_5.gif", "smile11_11.gif");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Titled "Dog", like buildDogSmilePack. The finished list therefore has two packs with the
     * same title, told apart only by position and stickers.
     */
    public StickerPack buildMemeDogPack() {
        StickerPack pack = new StickerPack();
        pack.title = "Dog";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "meme2_12", stickers, "meme2_9", "meme2_4");
        StickerHelper.i(this,  "meme2_1", stickers, "meme2_8", "meme2_5");
        StickerHelper.i(this,  "meme2_2", stickers, "meme2_6", "meme2_11");
        StickerHelper.i(this,  "meme2_2", stickers, "meme2_3", "meme2_10");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Appended fourth among the builder packs. It follows the same twelve-name pattern as
     * buildHappyPack.
     */
    public StickerPack buildILovePack() {
        StickerPack pack = new StickerPack();
        pack.title = "I Love";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile01_3", stickers, "smile01_93", "smile01_13");
        StickerHelper.i(this,  "smile01_8", stickers, "smile01_93", "smile04_29");
        StickerHelper.i(this,  "smile01_117", stickers, "smile01_130", "smile01_100");
        StickerHelper.i(this,  "smile01_98", stickers, "smile01_82", "smile01_128");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * The second "Dog" pack. Its names mix the smile06 and smile05 families, while
     * buildMemeDogPack uses meme2 names.
     */
    public StickerPack buildDogSmilePack() {
        StickerPack pack = new StickerPack();
        pack.title = "Dog";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile06_10", stickers, "smile06_20", "smile06_19");
        StickerHelper.i(this,  "smile06_25", stickers, "smile06_26", "smile06_14");
        StickerHelper.i(this,  "smile06_8", stickers, "smile05_41", "smile05_20");
        StickerHelper.i(this,  "smile05_14", stickers, "smile05_13", "smile06_3");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Titled "MeM Smiley", which differs from the inline pack titled "Meme" built from meme_
     * names. This one uses meme1_ names.
     */
    public StickerPack buildMemePack() {
        StickerPack pack = new StickerPack();
        pack.title = "MeM Smiley";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "meme1_18", stickers, "meme1_17", "meme1_14");
        StickerHelper.i(this,  "meme1_15", stickers, "meme1_16", "meme1_11");
        StickerHelper.i(this,  "meme1_7", stickers, "meme1_12", "meme1_9");
        StickerHelper.i(this,  "meme1_13", stickers, "meme1_19", "meme1_6");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * One of the two builder packs with animated set to true. Its twelve names all end in .gif,
     * drawn from the smile08, smile11, val2022 and smile05 families.
     */
    public StickerPack buildWarmWishesPack() {
        StickerPack pack = new StickerPack();
        pack.title = "Warm wishes";
        pack.animated = true;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile08_14.gif", stickers, "smile08_13.gif", "smile11_10.gif");
        StickerHelper.i(this,  "smile11_25.gif", stickers, "smile11_27.gif", "smile11_18.gif");
        StickerHelper.i(this,  "smile11_17.gif", stickers, "smile11_12.gif", "smile08_15.gif");
        StickerHelper.i(this,  "val2022_19.gif", stickers, "smile05_21.gif", "smile05_22.gif");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Appended eighth among the builder packs. It uses mostly smile01 names, with one smile02
     * name.
     */
    public StickerPack buildYouLovePack() {
        StickerPack pack = new StickerPack();
        pack.title = "You love";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile01_64", stickers, "smile01_66", "smile01_103");
        StickerHelper.i(this,  "smile01_32", stickers, "smile01_27", "smile01_11");
        StickerHelper.i(this,  "smile01_102", stickers, "smile02_25", "smile01_88");
        StickerHelper.i(this,  "smile01_83", stickers, "smile01_67", "smile01_115");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Appended last, so it takes the final row of the list. Its names mix the smile01 to smile05
     * families.
     */
    public StickerPack buildFlowersPack() {
        StickerPack pack = new StickerPack();
        pack.title = "Flowers";
        pack.animated = false;


        ArrayList<EmojiItem> stickers = new ArrayList<>();
        StickerHelper.i(this, "smile02_3", stickers, "smile02_29", "smile04_8");
        StickerHelper.i(this,  "smile04_33", stickers, "smile05_12", "smile03_23");
        StickerHelper.i(this,  "smile03_28", stickers, "smile01_26", "smile01_29");
        StickerHelper.i(this,  "smile01_50", stickers, "smile01_47", "smile01_43");

        pack.setStickers(stickers);
        return pack;
    }

    /**
     * Does not call super, so pressing back never finishes the activity directly here. What
     * follows depends on the ConfirmDialog tied to the button the user picks.
     */
    @Override
    public void onBackPressed() {
        // Reads RATE from the default shared preferences. A missing key counts as false, so a
        // fresh install takes the else branch and sees the rating prompt rather than the exit
        // prompt.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        if (p.getBoolean("RATE", false)) {
            // The exit confirmation with OK and Cancel labels. Its two ConfirmDialog listeners
            // carry 0 and 1, and the rating branch uses 2 and 3, so all four listeners hold
            // distinct ints.
            AppUtils.showChoiceDialog(this, getString(R.string.exit_confirm_dialog), new String[]{getString(R.string.ok), getString(R.string.cancel)},
                    new ConfirmDialog(this, 0), new ConfirmDialog(this, 1));
        } else {
            // The rating prompt with Yes and No labels, paired with ConfirmDialog ints 2 and 3.
            AppUtils.showChoiceDialog(this, getString(R.string.please_rate), new String[]{getString(R.string.yes), getString(R.string.no)},
                    new ConfirmDialog(this, 2), new ConfirmDialog(this, 3));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, because the sticker_pack_list view exists only once this
        // layout is inflated.
        setContentView(R.layout.fb_activity_sticker_pack_list);


        // Stays 0. Its only use is as the second argument to GlobalLayoutListener.
        int i = 0;
        recyclerView = findViewById(R.id.sticker_pack_list);
        // A new list on each onCreate, so a recreated activity rebuilds every pack instead of
        // reusing the old ones.
        stickerPacks = new ArrayList();

        // First pack, at position 0, titled "Love" and animated. Four calls of three names give
        // twelve .gif names.
        StickerPack Y = new StickerPack();
        Y.title = "Love";
        Y.animated = true;
        ArrayList<EmojiItem> imageList = new ArrayList<EmojiItem>();
        StickerHelper.i(this, "smile001_1.gif", imageList, "smile001_2.gif", "smile001_4.gif");
        StickerHelper.i(this,  "smile001_6.gif", imageList, "smile001_7.gif", "smile001_9.gif");
        StickerHelper.i(this,  "smile001_10.gif", imageList, "smile001_11.gif", "smile001_12.gif");
        StickerHelper.i(this,  "smile001_16.gif", imageList, "smile10_4.gif", "smile001_15.gif");

        Y.setStickers(imageList);
        stickerPacks.add(Y);


        // This local and every similar one below refer to the same stickerPacks object, not to new
        // lists, so each add lands in the one list in source order.
        ArrayList update7friend = stickerPacks;
        // The title comes from a string resource, unlike the literal English titles of most other
        // packs, so it follows the device language.
        String fm = getString(R.string.greet_xmas_is_coming);
        StickerPack fn1 = new StickerPack();
        fn1.title = fm;
        fn1.animated = true;
        ArrayList<EmojiItem> n = new ArrayList<EmojiItem>();
        // Eight calls of three names give 24 names for this pack, twice the twelve used by most
        // packs.
        StickerHelper.i(this, "xmas_new2024_1.gif", n, "xmas_new2024_2.gif", "xmas_new2024_3.gif");
        StickerHelper.i(this,  "xmas_new2024_4.gif", n, "xmas_new2024_5.gif", "xmas_new2024_6.gif");
        StickerHelper.i(this,  "xmas_new2024_7.gif", n, "xmas_new2024_8.gif", "xmas_new2024_9.gif");
        StickerHelper.i(this,  "xmas_new2024_10.gif", n, "xmas_new2024_11.gif", "xmas_new2024_12.gif");
        StickerHelper.i(this,  "xmas_new2024_13.gif", n, "xmas_new2024_14.gif", "xmas_new2024_15.gif");
        StickerHelper.i(this,  "xmas_new2024_16.gif", n, "xmas_new2024_17.gif", "xmas_new2024_18.gif");
        StickerHelper.i(this,  "xmas_new2024_19.gif", n, "xmas_new2024_20.gif", "xmas_new2024_21.gif");
        StickerHelper.i(this,  "xmas_new2024_22.gif", n, "xmas_new2024_23.gif", "xmas_new2024_24.gif");

        fn1.setStickers(n);
        update7friend.add(fn1);

        // A typed alias of the raw list. The assignment compiles as an unchecked conversion and
        // adds no runtime check.
        ArrayList<StickerPack> update5friend = stickerPacks;
        // The same greet_hny resource titles the animated lovean_newyear pack below. This one is
        // not animated and uses christmas_ names without .gif, and its six calls give 18 names.
        String fm1 = getString(R.string.greet_hny);
        StickerPack fn = new StickerPack();
        fn.title = fm1;
        fn.animated = false;
        ArrayList<EmojiItem> n1 = new ArrayList<EmojiItem>();
        StickerHelper.i(this, "christmas_1", n1, "christmas_2", "christmas_3");
        StickerHelper.i(this,  "christmas_4", n1, "christmas_5", "christmas_6");
        StickerHelper.i(this,  "christmas_7", n1, "christmas_8", "christmas_9");
        StickerHelper.i(this,  "christmas_10", n1, "christmas_11", "christmas_12");
        StickerHelper.i(this,  "christmas_13", n1, "christmas_14", "christmas_15");
        StickerHelper.i(this,  "christmas_16", n1, "christmas_17", "christmas_18");

        fn.setStickers(n1);
        update5friend.add(fn);

        ArrayList update = stickerPacks;
        // Six calls of three names give 18 animated xmas_tree names.
        String fm7 = getString(R.string.greet_xmas_wish_list);
        StickerPack fn7 = new StickerPack();
        fn7.title = fm7;
        fn7.animated = true;
        ArrayList<EmojiItem> n7 = new ArrayList<EmojiItem>();
        StickerHelper.i(this, "xmas_tree_1.gif", n7, "xmas_tree_2.gif", "xmas_tree_3.gif");
        StickerHelper.i(this,  "xmas_tree_4.gif", n7, "xmas_tree_5.gif", "xmas_tree_6.gif");
        StickerHelper.i(this,  "xmas_tree_7.gif", n7, "xmas_tree_8.gif", "xmas_tree_9.gif");
        StickerHelper.i(this,  "xmas_tree_10.gif", n7, "xmas_tree_11.gif", "xmas_tree_12.gif");
        StickerHelper.i(this,  "xmas_tree_13.gif", n7, "xmas_tree_14.gif", "xmas_tree_15.gif");
        StickerHelper.i(this,  "xmas_tree_16.gif", n7, "xmas_tree_17.gif", "xmas_tree_18.gif");
        fn7.setStickers(n7);
        update.add(fn7);

        ArrayList update6friend = stickerPacks;
        // Shares its title with the christmas_ pack above. This one is animated, and eight calls
        // give 24 lovean_newyear .gif names.
        String fm5 = getString(R.string.greet_hny);
        StickerPack fn5 = new StickerPack();
        fn5.title = fm5;
        fn5.animated = true;
        ArrayList<EmojiItem> n5 = new ArrayList<EmojiItem>();
        StickerHelper.i(this, "lovean_newyear_1.gif", n5, "lovean_newyear_2.gif", "lovean_newyear_3.gif");
        StickerHelper.i(this,  "lovean_newyear_4.gif", n5, "lovean_newyear_5.gif", "lovean_newyear_6.gif");
        StickerHelper.i(this,  "lovean_newyear_7.gif", n5, "lovean_newyear_8.gif", "lovean_newyear_9.gif");
        StickerHelper.i(this,  "lovean_newyear_10.gif", n5, "lovean_newyear_11.gif", "lovean_newyear_12.gif");
        StickerHelper.i(this,  "lovean_newyear_13.gif", n5, "lovean_newyear_14.gif", "lovean_newyear_15.gif");
        StickerHelper.i(this,  "lovean_newyear_16.gif", n5, "lovean_newyear_17.gif", "lovean_newyear_18.gif");
        StickerHelper.i(this,  "lovean_newyear_19.gif", n5, "lovean_newyear_20.gif", "lovean_newyear_21.gif");
        StickerHelper.i(this,  "lovean_newyear_22.gif", n5, "lovean_newyear_23.gif", "lovean_newyear_24.gif");
        fn5.setStickers(n5);
        update6friend.add(fn5);

        // The first of three packs titled "Kiss". This one is animated with .gif names, while the
        // two later ones are static.
        ArrayList d = stickerPacks;
        StickerPack d2 = new StickerPack();
        d2.title = "Kiss";
        d2.animated = true;
        // From here on, the sticker lists are raw ArrayLists, like stickerPacks itself.
        ArrayList ook = new ArrayList();
        StickerHelper.i(this, "smile001_13.gif", ook, "smile001_14.gif", "smile05_50.gif");
        StickerHelper.i(this,  "smile10_2.gif", ook, "smile10_3.gif", "smile10_4.gif");
        StickerHelper.i(this,  "smile10_20.gif", ook, "smile10_24.gif", "smile10_25.gif");
        StickerHelper.i(this,  "smile10_28.gif", ook, "smile11_24.gif", "smile11_9.gif");
        d2.setStickers(ook);
        d.add(d2);

        // Titled "We". It mixes smile01, smile09 and val2022 names.
        ArrayList d34 = stickerPacks;
        StickerPack d2Hu = new StickerPack();
        d2Hu.title = "We";
        d2Hu.animated = false;
        ArrayList ahu = new ArrayList();
        StickerHelper.i(this, "smile01_18", ahu, "smile01_97", "smile01_92");
        StickerHelper.i(this,  "smile01_110", ahu, "smile09_8", "smile01_45");
        StickerHelper.i(this,  "smile01_39", ahu, "smile09_1", "smile09_4");
        StickerHelper.i(this,  "smile09_3", ahu, "val2022_17", "smile09_7");
        d2Hu.setStickers(ahu);
        d34.add(d2Hu);

        ArrayList d3 = stickerPacks;
        StickerPack d2H = new StickerPack();
        d2H.title = "Smile";
        d2H.animated = false;
        ArrayList ah = new ArrayList();
        StickerHelper.i(this, "smile01_1", ah, "smile01_2", "smile01_14");
        StickerHelper.i(this,  "smile01_16", ah, "smile01_10", "smile01_53");
        StickerHelper.i(this,  "smile01_65", ah, "smile10_24", "smile01_72");
        StickerHelper.i(this,  "smile01_73", ah, "smile01_19", "smile01_46");
        d2H.setStickers(ah);
        d3.add(d2H);

        // The second "Kiss" pack, static, using smile01 names only.
        ArrayList d1 = stickerPacks;
        StickerPack d2a = new StickerPack();
        d2a.title = "Kiss";
        d2a.animated = false;
        ArrayList a = new ArrayList();
        StickerHelper.i(this, "smile01_30", a, "smile01_7", "smile01_5");
        StickerHelper.i(this,  "smile01_9", a, "smile01_36", "smile01_12");
        StickerHelper.i(this,  "smile01_25", a, "smile01_6", "smile01_71");
        StickerHelper.i(this,  "smile01_129", a, "smile01_114", "smile01_113");
        d2a.setStickers(a);
        d1.add(d2a);

        ArrayList d17 = stickerPacks;
        StickerPack d2K = new StickerPack();
        d2K.title = "Rose";
        d2K.animated = false;
        ArrayList ak = new ArrayList();
        StickerHelper.i(this, "smile02_5", ak, "smile02_4", "smile02_16");
        StickerHelper.i(this,  "smile02_20", ak, "smile02_8", "smile02_1");
        StickerHelper.i(this,  "smile02_11", ak, "smile02_13", "smile02_6");
        StickerHelper.i(this,  "smile02_7", ak, "smile02_36", "smile02_30");
        d2K.setStickers(ak);
        d17.add(d2K);

        ArrayList d18 = stickerPacks;
        StickerPack d2M = new StickerPack();
        d2M.title = "Morning";
        d2M.animated = false;
        ArrayList am = new ArrayList();
        StickerHelper.i(this, "smile05_1", am, "smile06_4", "smile05_2");
        StickerHelper.i(this,  "smile05_9", am, "smile06_28", "smile05_3");
        StickerHelper.i(this,  "smile05_10", am, "smile05_29", "smile05_26");
        StickerHelper.i(this,  "smile06_46", am, "smile06_17", "smile06_45");
        d2M.setStickers(am);
        d18.add(d2M);
        ArrayList d19 = stickerPacks;
        StickerPack d2N = new StickerPack();
        d2N.title = "Cute Bear";
        d2N.animated = false;
        ArrayList an = new ArrayList();
        StickerHelper.i(this, "smile03_24", an, "smile03_21", "smile03_1");
        StickerHelper.i(this,  "smile03_16", an, "smile03_15", "smile03_14");
        StickerHelper.i(this,  "smile03_26", an, "smile03_13", "smile03_25");
        StickerHelper.i(this,  "smile03_3", an, "smile03_19", "smile03_18");
        d2N.setStickers(an);
        d19.add(d2N);
        // "Mari" holds ten names: nine come through three StickerHelper.i calls, and the tenth is
        // added on its own below.
        ArrayList d20 = stickerPacks;
        StickerPack d2O = new StickerPack();
        d2O.title = "Mari";
        d2O.animated = true;
        ArrayList ao = new ArrayList();
        StickerHelper.i(this, "brgs_5.gif", ao, "brgs_1.gif", "brgs_2.gif");
        StickerHelper.i(this,  "brgs_3.gif", ao, "brgs_4.gif", "brgs_6.gif");
        StickerHelper.i(this,  "brgs_7.gif", ao, "brgs_8.gif", "brgs_9.gif");
        // Built with createStickerItem and added straight to the raw list, after the helper calls,
        // so it ends up tenth.
        ao.add(createStickerItem("brgs_10.gif"));
        d2O.setStickers(ao);
        d20.add(d2O);

        // Titled "Sunset Lovers". All twelve names come from the smile09 family, several of which
        // also appear in "We" and "Lovebirds".
        ArrayList d21 =stickerPacks;
        StickerPack d2P = new StickerPack();
        d2P.title = "Sunset Lovers";
        d2P.animated = false;
        ArrayList ap = new ArrayList();
        StickerHelper.i(this, "smile09_1", ap, "smile09_13", "smile09_21");
        StickerHelper.i(this,  "smile09_7", ap, "smile09_16", "smile09_14");
        StickerHelper.i(this,  "smile09_8", ap, "smile09_2", "smile09_9");
        StickerHelper.i(this,  "smile09_5", ap, "smile09_3", "smile09_4");
        d2P.setStickers(ap);
        d21.add(d2P);

        // "Funny" follows Mari's layout: three helper calls of three names, then a tenth sticker
        // added directly.
        ArrayList d22 = stickerPacks;
        StickerPack d2Q = new StickerPack();
        d2Q.title = "Funny";
        d2Q.animated = false;
        ArrayList aq = new ArrayList();
        StickerHelper.i(this, "smile001_8.gif", aq, "smile05_35.gif", "smile05_24.gif");
        StickerHelper.i(this,  "smile05_23.gif", aq, "smile05_49.gif", "smile11_19.gif");
        StickerHelper.i(this,  "smile10_19.gif", aq, "smile11_14.gif", "val2022_11.gif");

        // Added last, so this sticker follows the nine from the helper calls.
        aq.add(createStickerItem("smile10_17.gif"));
        d2Q.setStickers(aq);
        d22.add(d2Q);

        // Titled "Cat love". It uses lovean_ho2 names, one of which also appears in the third
        // "Kiss" pack.
        ArrayList d23 = stickerPacks;
        StickerPack d2R = new StickerPack();
        d2R.title = "Cat love";
        d2R.animated = false;
        ArrayList ar = new ArrayList();
        StickerHelper.i(this, "lovean_ho2_2", ar, "lovean_ho2_1", "lovean_ho2_3");
        StickerHelper.i(this,  "lovean_ho2_4", ar, "lovean_ho2_5", "lovean_ho2_6");
        StickerHelper.i(this,  "lovean_ho2_7", ar, "lovean_ho2_8", "lovean_ho2_9");
        StickerHelper.i(this,  "lovean_ho2_12", ar, "lovean_ho2_16", "lovean_ho2_11");
        d2R.setStickers(ar);
        d23.add(d2R);


        ArrayList d24 = stickerPacks;
        StickerPack d2S = new StickerPack();
        d2S.title = "What's up?";
        d2S.animated = false;
        ArrayList as = new ArrayList();
        StickerHelper.i(this, "smile06_24", as, "smile06_1", "smile06_9");
        StickerHelper.i(this, "smile06_2", as, "smile06_22", "smile06_17");
        StickerHelper.i(this, "smile06_37", as, "smile06_18", "smile06_36");
        StickerHelper.i(this, "smile06_46", as, "smile06_18", "smile06_43");
        d2S.setStickers(as);
        d24.add(d2S);

        ArrayList d25 = stickerPacks;
        StickerPack d2T = new StickerPack();
        d2T.title = "Romantic";
        d2T.animated = false;
        ArrayList at = new ArrayList();
        StickerHelper.i(this, "smile07_2", at, "smile07_1", "smile07_18");
        StickerHelper.i(this, "smile07_19", at, "smile07_9", "smile07_10");
        StickerHelper.i(this, "smile07_17", at, "smile07_14", "smile07_11");
        StickerHelper.i(this, "smile07_5", at, "smile07_13", "smile07_16");
        d2T.setStickers(at);
        d25.add(d2T);

        ArrayList d26 = stickerPacks;
        StickerPack d2U = new StickerPack();
        d2U.title = "Forever";
        d2U.animated = true;
        ArrayList au = new ArrayList();
        StickerHelper.i(this, "smile10_5.gif", au, "smile10_6.gif", "smile10_7.gif");
        StickerHelper.i(this, "smile10_8.gif", au, "smile10_9.gif", "smile10_10.gif");
        StickerHelper.i(this, "smile10_11.gif", au, "smile10_12.gif", "smile10_18.gif");
        StickerHelper.i(this, "smile07_6.gif", au, "smile07_7.gif", "smile07_8.gif");
        d2U.setStickers(au);
        d26.add(d2U);

        // The third "Kiss" pack, static. It mixes smile04, smile07, smile01 and lovean_ho2 names.
        ArrayList d27 = stickerPacks;
        StickerPack d2V = new StickerPack();
        d2V.title = "Kiss";
        d2V.animated = false;
        ArrayList av = new ArrayList();
        StickerHelper.i(this, "smile04_21", av, "smile07_15", "smile01_78");
        StickerHelper.i(this, "smile01_28", av, "smile01_24", "smile01_79");
        StickerHelper.i(this, "smile07_12", av, "smile07_4", "lovean_ho2_4");
        StickerHelper.i(this, "smile07_3", av, "smile07_20", "smile01_4");
        d2V.setStickers(av);
        d27.add(d2V);

        ArrayList d28 = stickerPacks;
        StickerPack d2W = new StickerPack();
        d2W.title = "Happy Birthday";
        d2W.animated = false;
        ArrayList aw = new ArrayList();
        StickerHelper.i(this, "smile08_16", aw, "smile08_10", "smile08_5");
        StickerHelper.i(this, "smile08_6", aw, "smile08_7", "smile08_8");
        StickerHelper.i(this, "smile08_9", aw, "smile08_17", "smile08_4");
        StickerHelper.i(this, "smile08_11", aw, "smile08_12", "smile08_1");
        d2W.setStickers(aw);
        d28.add(d2W);

        ArrayList d29 = stickerPacks;
        StickerPack d2X = new StickerPack();
        d2X.title = "Good morning";
        d2X.animated = false;
        ArrayList ax = new ArrayList();
        StickerHelper.i(this, "smile05_5", ax, "smile05_54", "smile05_55");
        StickerHelper.i(this,  "smile05_53", ax, "smile05_56", "smile05_57");
        StickerHelper.i(this,  "smile05_58", ax, "smile05_59", "smile05_61");
        StickerHelper.i(this,  "smile05_60", ax, "smile05_52", "smile06_15");
        d2X.setStickers(ax);
        d29.add(d2X);

        ArrayList d30 = stickerPacks;
        StickerPack d2Y = new StickerPack();
        d2Y.title = "Hi";
        d2Y.animated = false;
        ArrayList ay = new ArrayList();
        StickerHelper.i(this, "smile06_51", ay, "smile06_48", "smile05_19");
        StickerHelper.i(this,  "smile06_42", ay, "smile06_49", "smile05_18");
        StickerHelper.i(this,  "smile05_17", ay, "smile05_39", "smile05_36");
        StickerHelper.i(this,  "smile05_44", ay, "smile05_43", "smile05_30");
        d2Y.setStickers(ay);
        d30.add(d2Y);

        // Titled "Blow Kiss" and animated. All twelve names end in .gif, from the smile10 and
        // smile11 families.
        ArrayList d31 = stickerPacks;
        StickerPack d2Z = new StickerPack();
        d2Z.title = "Blow Kiss";
        d2Z.animated = true;
        ArrayList az = new ArrayList();
        StickerHelper.i(this,  "smile10_13.gif", az, "smile10_16.gif", "smile10_15.gif");
        StickerHelper.i(this,  "smile10_14.gif", az, "smile11_7.gif", "smile10_26.gif");
        StickerHelper.i(this,  "smile10_27.gif", az, "smile11_22.gif", "smile11_21.gif");
        StickerHelper.i(this,  "smile11_23.gif", az, "smile11_13.gif", "smile11_15.gif");
        d2Z.setStickers(az);
        d31.add(d2Z);

        ArrayList d32 = stickerPacks;
        StickerPack d2aa = new StickerPack();
        d2aa.title = "Beautiful Heart";
        d2aa.animated = false;
        ArrayList b = new ArrayList();
        StickerHelper.i(this,  "smile04_11", b, "smile04_4", "smile04_15");
        StickerHelper.i(this,  "smile04_26", b, "smile04_16", "smile04_25");
        StickerHelper.i(this,  "smile04_35", b, "smile04_2", "smile04_10");
        StickerHelper.i(this,  "smile04_22", b, "smile04_34", "smile04_32");
        d2aa.setStickers(b);
        d32.add(d2aa);

        ArrayList d33 = stickerPacks;
        StickerPack d2i = new StickerPack();
        d2i.title = "Meme";
        d2i.animated = false;
        ArrayList az7 = new ArrayList();
        StickerHelper.i(this,  "meme_17", az7, "meme_2", "meme_8");
        StickerHelper.i(this,  "meme_3", az7, "meme_15", "meme_12");
        StickerHelper.i(this,  "meme_11", az7, "meme_9", "meme_20");
        StickerHelper.i(this,  "meme_4", az7, "meme_6", "meme_13");
        d2i.setStickers(az7);
        d33.add(d2i);

        ArrayList d35 = stickerPacks;
        StickerPack d2jj = new StickerPack();
        d2jj.title = "Lovebirds";
        d2jj.animated = false;
        ArrayList a7 = new ArrayList();
        StickerHelper.i(this,  "smile09_18", a7, "smile09_17", "smile09_19");
        StickerHelper.i(this,  "smile09_20", a7, "smile09_15", "smile09_12");
        StickerHelper.i(this,  "smile09_11", a7, "smile09_10", "smile09_6");
        StickerHelper.i(this,  "smile01_90", a7, "smile01_89", "smile01_34");
        d2jj.setStickers(a7);
        d35.add(d2jj);

        // Titled "Lots of love". It is the 28th and last inline pack, at position 27.
        ArrayList d36 = stickerPacks;
        StickerPack d2jk = new StickerPack();
        d2jk.title = "Lots of love";
        d2jk.animated = false;
        ArrayList buk = new ArrayList();
        StickerHelper.i(this,  "smile01_127", buk, "smile01_123", "smile01_75");
        StickerHelper.i(this,  "smile01_69", buk, "smile01_87", "smile01_124");
        StickerHelper.i(this,  "smile01_125", buk, "smile01_132", "smile01_131");
        StickerHelper.i(this,  "smile01_81", buk, "smile01_63", "smile01_94");
        d2jk.setStickers(buk);
        d36.add(d2jk);

        // The builder packs go in after the 28 inline ones, at zero-based positions 28 to 36. The
        // order of these calls is the order of the rows.
        stickerPacks.add(buildHappyPack());
        stickerPacks.add(buildThinkingPack());
        stickerPacks.add(buildMemeDogPack());
        stickerPacks.add(buildILovePack());
        stickerPacks.add(buildDogSmilePack());
        stickerPacks.add(buildMemePack());
        stickerPacks.add(buildWarmWishesPack());
        stickerPacks.add(buildYouLovePack());
        stickerPacks.add(buildFlowersPack());


        // Created only after every add, so the adapter starts with all 37 packs. A RecyclerView
        // adapter shows later changes to the list only once it is notified of them.
        adapter = new StickerPackAdapter(this, stickerPacks);
        recyclerView.setAdapter(adapter);
        // LinearLayoutManager is already vertical by default. The explicit setting keeps the
        // divider below in step with it.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // DividerItemDecoration takes its orientation from the second argument, here
        // layoutManager.getOrientation().
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The RecyclerView lays out rows only once both an adapter and a layout manager are set.
        // Here the adapter comes first and this call completes the pair.
        recyclerView.setLayoutManager(layoutManager);
        // A global layout listener is called on every layout pass of the view tree until it is
        // removed, not only on the first one.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, i));

        // getSupportActionBar() may return null, so it is checked before its result is used.
        if (getSupportActionBar() != null) {
            // Passing false keeps the up arrow out of the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Runs last, after the list, adapter and action bar are configured.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main. Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            // startActivity throws when no installed app handles the store scheme. The catch then
            // opens the same listing through its web address, and either way the handler returns
            // true.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.renrevan.love")));
            } catch (Exception e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.renrevan.love")));
            }
            return true;
        } else if (item.getItemId() == R.id.action_share_this) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            // The subject extra is set to an empty string, so only the TEXT extra carries content.
            sendIntent.putExtra("android.intent.extra.SUBJECT", "");
            sendIntent.putExtra("android.intent.extra.TEXT", getString(R.string.tell_a_friend_sms));
            // Wrapping the intent in a chooser lets the user pick the target app each time, under
            // the tell_a_friend title.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.tell_a_friend)));
            return true;
        } else if (item.getItemId() == R.id.action_more_apps) {
            // Same fallback as the rate item: the store scheme first, then a web search page if
            // that launch throws.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:examplegames")));
            } catch (Exception e2) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=examplegames")));
            }
            return true;
        } else if (item.getItemId() == R.id.action_gif_app_icon) {
            // startActivity comes before the logging inside the same try, so a failed launch also
            // skips the analytics event. The exception is only printed.
            try {
                startActivity(new Intent(this, MainActivity.class));
                Bundle params = new Bundle();
                params.putString("user_action", "go2AppsPg");
                // Logs the select_content event with user_action set to go2AppsPg through
                // FirebaseAnalytics, using this activity as the context.
                FirebaseAnalytics.getInstance(this).logEvent("select_content", params);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.action_wa_stickers) {
            // Only the logging sits inside the try. The StoreActivity launch below is outside it,
            // so a failure to start that screen is not caught here.
            try {
                AppUtils.logEvent(this, "btn", "b2", "b2");
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // This branch has no return, so control falls through to super.onOptionsItemSelected
            // at the end, and its result is what gets returned.
            startActivity(new Intent(this, StoreActivity.class));
        } else if (item.getItemId() == R.id.action_wa_edit) {
            // As in the app icon branch, the log call runs only if the launch succeeded. This
            // branch also lacks a return and falls through to super.
            try {
                startActivity(new Intent(this, PacksActivity.class));
                AppUtils.logEvent(this, "select_content", "user_action", "toEditPg");
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_feedback) {
            try {
                // Shows the bottom sheet under the tag "ReportOptionsBottomSheet" through the
                // support fragment manager, then logs openReport. Any exception is printed, and
                // the method still returns true.
                new ReportBottomSheet().show(getSupportFragmentManager(), "ReportOptionsBottomSheet");
                AppUtils.logEvent(this, "select_content", "user_action", "openReport");
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            return true;
        }
        // Reached by ids this method does not match, and by the wa_stickers and wa_edit branches,
        // which do not return earlier.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop normally clears the field, so this branch only finds a task that onStop did not
        // clear. Such a task is cancelled before a new one replaces it.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // A new LoadPacksTask is created on every onStart, with this activity and the int 1, and
        // is executed right away.
        loadTask = new LoadPacksTask(this, 1);
        loadTask.execute();
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // Cancels the running task with true as the argument, then resets the field so the
            // next onStart starts from an empty slot.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // Only calls super. The load task has already been cancelled in onStop, which in the usual
        // lifecycle runs before onDestroy.
        super.onDestroy();
    }
}

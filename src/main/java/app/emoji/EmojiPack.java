/*
 * Builds the emoji list for one pack, selected by an integer id, with the item order fixed by each
 * branch. Most branches generate names from a prefix and a running number starting at 1, switching
 * certain positions to a .gif form. They wrap each name in an EmojiItem whose index comes from
 * AppUtils.getResourceId. Pack 2 instead walks a hand-picked name list and asks
 * StickerLoader.loadEmoji for AnimatedEmoji objects. getItems hands out the resulting list.
 */
package app.emoji;

import android.content.Context;

import app.loader.StickerLoader;

import java.util.ArrayList;

import utils.AppUtils;

import app.text.FileNameUtil;

public final class EmojiPack extends AppUtils {

    public final Context context;
    public final ArrayList items;
    public static EmojiPack smile02Pack, smile03Pack, smile04Pack, smile05Pack,
            smile06Pack, smile07Pack, smile08Pack, smile09Pack, smile10Pack,
            brgsPack, loveanHoPack, loveanNewYearPack,
            xmasPack, memePack, meme1Pack, meme2Pack, smile11Pack, helloPack;

    /**
     * Both final fields are assigned in every branch, including default, because Java requires
     * each to be set exactly once on every path; a new case must do the same.
     */
    public EmojiPack(Context context, int packId){

        // Any id other than 1 to 17, including 0 and negative numbers, falls to the default
        // smile10_ pack.
        switch(packId) {

            // Twenty-seven items: smile11_1..27, each passed through FileNameUtil.withExtension
            // with ".gif".
            case 1:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 27; i++) {
                    int number = i + 1;
                    String baseName = "smile11_" + number;
                    String fileName = FileNameUtil.withExtension(baseName, ".gif");
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, fileName), fileName));
                }
                break;

            case 2:
                this.context = context;
                this.items = new ArrayList();
                // Fifty-nine names mixing several smile series with g_ names; the order here
                // becomes the display order.
                ArrayList curated = new ArrayList();
                curated.add("smile02_1");
                curated.add("smile07_1");
                curated.add("smile01_124");
                curated.add("smile02_36");
                curated.add("smile02_37");
                curated.add("smile02_38");
                curated.add("smile04_35");
                curated.add("smile04_18");
                curated.add("smile02_5");
                curated.add("smile03_14");
                curated.add("smile07_2");
                curated.add("smile02_25");
                curated.add("smile06_9");
                curated.add("smile01_86");
                curated.add("smile05_8");
                curated.add("g_1");
                curated.add("g_4");
                curated.add("g_5");
                curated.add("smile05_27");
                curated.add("smile07_4");
                curated.add("smile08_5");
                curated.add("smile08_11");
                curated.add("smile08_12");
                curated.add("smile02_4");
                curated.add("smile01_47");
                curated.add("g_8");
                curated.add("smile03_3");
                curated.add("smile01_39");
                curated.add("smile01_38");
                curated.add("smile01_6");
                curated.add("smile06_41");
                curated.add("smile06_42");
                curated.add("g_2");
                curated.add("smile07_3");
                curated.add("smile01_100");
                curated.add("smile05_30");
                curated.add("smile06_25");
                curated.add("smile07_11");
                curated.add("smile04_22");
                curated.add("smile06_23");
                curated.add("smile06_18");
                curated.add("smile05_38");
                curated.add("smile06_10");
                curated.add("smile06_31");
                curated.add("g_6");
                curated.add("smile02_26");
                curated.add("g_7");
                curated.add("smile06_43");
                curated.add("smile06_44");
                curated.add("g_3");
                curated.add("smile06_45");
                curated.add("g_9");
                curated.add("smile03_13");
                curated.add("smile01_84");
                curated.add("smile06_36");
                curated.add("smile06_46");
                curated.add("smile01_51");
                curated.add("g_10");
                curated.add("smile06_14");
                for (int i = 0; i < curated.size(); i++) {
                    // Each name goes through getResourceId and then StickerLoader.loadEmoji. A
                    // null result is skipped, so the pack can hold fewer than 59 items and later
                    // entries move up.
                    AnimatedEmoji emoji = StickerLoader.loadEmoji(context, AppUtils.getResourceId(context, (String) curated.get(i)));
                    if (emoji != null) {
                        this.items.add(emoji);
                    }
                }
                break;

            case 3:
                this.context = context;
                this.items = new ArrayList();
                // Twenty bare names, meme_1 to meme_20.
                for (int i = 0; i < 20; i++) {
                    String name = "meme_" + (i + 1);
                    // As in every generated branch, the getResourceId result is stored as index
                    // and the name is kept as built, so a bare name and its .gif form stay
                    // distinct strings.
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 4:
                this.context = context;
                this.items = new ArrayList();
                // Thirty-nine bare names, smile02_1 to smile02_39.
                for (int i = 0; i < 39; i++) {
                    String name = "smile02_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 5:
                this.context = context;
                this.items = new ArrayList();
                // Thirty-two bare names, smile03_1 to smile03_32.
                for (int i = 0; i < 32; i++) {
                    String name = "smile03_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 6:
                this.context = context;
                this.items = new ArrayList();
                int index = 0;
                // Thirty-five slots. At index 23 the name smile04_24 is replaced by
                // smile01_129.jpg, so the pack runs smile04_1 to 23, then that file, then
                // smile04_25 to 35.
                while (index < 35) {
                    String name = "smile04_" + (index + 1);
                    if (index == 23) {
                        name = "smile01_129.jpg";
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                    index++;
                }
                break;

            case 7:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 61; i++) {
                    int number = i + 1;
                    String name = "smile05_" + number;
                    // Seven of the 61 positions use FileNameUtil.numbered with .gif instead of the
                    // bare name: numbers 21 to 24, 35, 49 and 50. For example, i = 20 gives number
                    // 21.
                    if (i == 20 || i == 21 || i == 22 || i == 23 || i == 34 || i == 48 || i == 49) {
                        name = FileNameUtil.numbered("smile05_", number, ".gif");
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 8:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 51; i++) {
                    String name = "smile06_" + (i + 1);
                    // Of 51 items, only smile06_38 to smile06_40 (i from 37 to 39) get .gif
                    // through withExtension; the rest stay bare.
                    if (i == 37 || i == 38 || i == 39) {
                        name = FileNameUtil.withExtension(name, ".gif");
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 9:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 20; i++) {
                    String name = "smile07_" + (i + 1);
                    // Of 20 items, only smile07_6 to smile07_8 get .gif.
                    if (i == 5 || i == 6 || i == 7) {
                        name = FileNameUtil.withExtension(name, ".gif");
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 10:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 17; i++) {
                    String name = "smile08_" + (i + 1);
                    // Of 17 items, only smile08_13 to smile08_15 get .gif.
                    if (i == 12 || i == 13 || i == 14) {
                        name = FileNameUtil.withExtension(name, ".gif");
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 11:
                this.context = context;
                this.items = new ArrayList();
                // Twenty-one bare names, smile09_1 to smile09_21.
                for (int i = 0; i < 21; i++) {
                    String name = "smile09_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 12:
                this.context = context;
                this.items = new ArrayList();
                // Ten brgs_ names, each passed through withExtension with .gif.
                for (int i = 0; i < 10; i++) {
                    String brgs = FileNameUtil.withExtension("brgs_" + (i + 1), ".gif");
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, brgs), brgs));
                }
                break;

            case 13:
                this.context = context;
                this.items = new ArrayList();
                // Sixteen bare lovean_ho2_ names.
                for (int i = 0; i < 16; i++) {
                    String name = "lovean_ho2_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 14:
                this.context = context;
                this.items = new ArrayList();
                // Twenty-four names, each passed through withExtension with .gif.
                for (int i = 0; i < 24; i++) {
                    String newYear = FileNameUtil.withExtension("lovean_newyear_" + (i + 1), ".gif");
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, newYear), newYear));
                }
                break;

            case 15:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 20; i++) {
                    String name = "meme1_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 16:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 12; i++) {
                    String name = "meme2_" + (i + 1);
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            case 17:
                this.context = context;
                this.items = new ArrayList();
                // Two runs are appended in order, 24 names of the first series and then 18
                // xmas_tree_ names, giving 42 items, each with .gif.
                for (int i = 0; i < 24; i++) {
                    String name = FileNameUtil.withExtension("xmas_new2024_" + (i + 1), ".gif");
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                for (int i = 0; i < 18; i++) {
                    String name = FileNameUtil.withExtension("xmas_tree_" + (i + 1), ".gif");
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;

            default:
                this.context = context;
                this.items = new ArrayList();
                for (int i = 0; i < 28; i++) {
                    String name = "smile10_" + (i + 1);
                    // Of 28 positions, 20 to 22 (smile10_21 to 23) stay bare and all others get
                    // .gif. Position 0 is then overridden with smile001_13.gif, a name
                    // DefaultEmojiPack also uses.
                    if (i != 20 && i != 21 && i != 22) {
                        name = FileNameUtil.withExtension(name, ".gif");
                        if (i == 0) {
                            name = "smile001_13.gif";
                        }
                    }
                    this.items.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
                }
                break;
        }
    }

    /**
     * Returns the same list the constructor filled, not a copy, so a caller that changes it
     * changes this pack.
     */
    public final ArrayList getItems() {
        return this.items;
    }

}

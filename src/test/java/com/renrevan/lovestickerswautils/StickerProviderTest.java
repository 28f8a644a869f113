/*
 * Robolectric tests for StickerProvider, which serves pack metadata, sticker lists, converted
 * sticker files, tray icons and a shared archive under AUTH. Helpers build test images in memory:
 * solid and still bitmaps, a hand-built APNG, GIFs through javax ImageIO and an animated WebP
 * through IOUtils; frames counts the frames of a WebP the provider returns. pack lays out a folder
 * under files/Stickers, and query and open reach the provider through the content resolver, so its
 * Uri matching is exercised. The static helpers are also used by ImageConverterTest.
 */
package com.renrevan.lovestickerswautils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.view.View;
import com.renrevan.imageio.IOUtils;
import com.whatsapp.*;
import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.CRC32;
import javax.imageio.*;
import javax.imageio.metadata.*;
import java.awt.image.BufferedImage;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {
    static final String AUTH = "com.renrevan.lovestickerswautils.provider";
    final Context c = RuntimeEnvironment.getApplication();
    StickerProvider p;

    /**
     * Registers a fresh provider under AUTH before each test, so resolver calls and direct calls
     * on p reach the same instance.
     */
    @Before public void setUp() { p = Robolectric.setupContentProvider(StickerProvider.class, AUTH); }

    public static Bitmap solid(int w, int h, int color) { Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); b.eraseColor(color); return b; }
    /**
     * A white background with a circle in the default Paint colour, black, centred, with a radius
     * of a third of the shorter side. For example, 300x200 gives radius about 66.7 at (150,100).
     * Tests expect transparency outside the circle and black at the centre.
     */
    static Bitmap still(int w, int h) { Bitmap b = solid(w, h, Color.WHITE); new Canvas(b).drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, new Paint()); return b; }
    /**
     * Always compresses at quality 100.
     */
    public static byte[] bytes(Bitmap b, Bitmap.CompressFormat f) { ByteArrayOutputStream o = new ByteArrayOutputStream(); b.compress(f, 100, o); return o.toByteArray(); }
    static byte[] png(Bitmap b) { return bytes(b, Bitmap.CompressFormat.PNG); }

    /**
     * Writes one PNG chunk: big-endian length, type, data, then the CRC-32 of type and data.
     * writeBytes keeps the low byte of each char, which is enough for ASCII chunk types.
     */
    static void chunk(DataOutputStream o, String type, byte[] d) throws IOException { CRC32 c = new CRC32(); c.update(type.getBytes()); c.update(d); o.writeInt(d.length); o.writeBytes(type); o.write(d); o.writeInt((int) c.getValue()); }
    /**
     * Skips the 8-byte PNG signature and walks the chunks as length, type, data and CRC. The IDAT
     * data joined together is the compressed image of one frame. The loop needs at least 12 bytes
     * left, the size of an empty chunk.
     */
    static byte[] idat(byte[] png) { ByteBuffer in = ByteBuffer.wrap(png); in.position(8); ByteArrayOutputStream o = new ByteArrayOutputStream();
        while (in.remaining() >= 12) { byte[] d = new byte[in.getInt()], t = new byte[4]; in.get(t).get(d).getInt(); if (new String(t).equals("IDAT")) o.write(d, 0, d.length); } return o.toByteArray(); }

    /** APNG, delays 100/200/300 ms: red 64x64; blue 32x32 at (16,16) blended over, disposed to background; half green 16x16 at (0,0) replacing. */
    public static byte[] apng() throws IOException {
        Bitmap[] f = {solid(64, 64, Color.RED), solid(32, 32, Color.BLUE), solid(16, 16, 0x8000FF00)};
        int[][] geo = {{0, 0, 0, 0}, {16, 16, 1, 1}, {0, 0, 0, 0}};
        ByteArrayOutputStream bo = new ByteArrayOutputStream(); DataOutputStream o = new DataOutputStream(bo);
        // The first 33 bytes are the 8-byte signature and the 25-byte IHDR chunk (4 length, 4
        // type, 13 data, 4 CRC), so the animation takes the 64x64 header of the red frame.
        byte[] first = png(f[0]); o.write(first, 0, 33);
        // acTL: 3 frames and 0 plays, which means loop forever.
        chunk(o, "acTL", ByteBuffer.allocate(8).putInt(3).putInt(0).array());
        // seq numbers the fcTL and fdAT chunks together: 0 is frame 0's fcTL, 1 and 2 are frame
        // 1's fcTL and fdAT, 3 and 4 are frame 2's. Each fcTL holds width, height, x and y offset,
        // then a delay of (i+1)/10 s (100, 200, 300 ms), then the dispose and blend ops from geo.
        for (int i = 0, seq = 0; i < 3; i++) {
            chunk(o, "fcTL", ByteBuffer.allocate(26).putInt(seq++).putInt(f[i].getWidth()).putInt(f[i].getHeight()).putInt(geo[i][0]).putInt(geo[i][1]).putShort((short) (i + 1)).putShort((short) 10).put((byte) geo[i][2]).put((byte) geo[i][3]).array());
            byte[] d = idat(png(f[i]));
            // Frame 0 goes in IDAT, so the default image is the first frame. Later frames go in
            // fdAT, with their sequence number ahead of the data.
            if (i == 0) chunk(o, "IDAT", d); else chunk(o, "fdAT", ByteBuffer.allocate(4 + d.length).putInt(seq++).put(d).array());
        }
        chunk(o, "IEND", new byte[0]);
        return bo.toByteArray();
    }

    /** GIF of the given frames (a red bar moving over white, or noise), 100 ms each. */
    public static byte[] gif(int frames, int w, int h, boolean noise) throws IOException {
        ImageWriter wr = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        var ios = ImageIO.createImageOutputStream(bo);
        wr.setOutput(ios); wr.prepareWriteSequence(null);
        // Seeded with the frame count, so the noise is the same on every run.
        Random rnd = new Random(frames);
        for (int i = 0; i < frames; i++) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            // In bar mode, frame i is red where x/20 equals i. For example, frame 2 is red for x
            // from 40 to 59 and white elsewhere.
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, noise ? rnd.nextInt() : x / 20 == i ? 0xFF0000 : 0xFFFFFF);
            // GIF delays are in hundredths of a second, so the delayTime of 10 set below gives 100
            // ms.
            IIOMetadata md = wr.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
            String f = md.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) md.getAsTree(f);
            ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "10");
            md.setFromTree(f, root);
            wr.writeToSequence(new IIOImage(img, null, md), null);
        }
        // endWriteSequence finishes the GIF, and closing the stream flushes it into bo before its
        // bytes are taken.
        wr.endWriteSequence(); ios.close();
        return bo.toByteArray();
    }

    /** Animated WebP of 3 frames (a dot moving), by the app's native encoder. */
    public static byte[] animWebp() throws IOException {
        File f = File.createTempFile("anim", ".webp");
        // The value from dojob9(64, 64, 3) is passed to each dojob5 call with a frame and 100,
        // then to dojob7 with the file path. The file is read only after that.
        long h = IOUtils.dojob9(64, 64, 3);
        // Transparent frames, each with a black dot, at x 10, 30 and 50.
        for (int i = 0; i < 3; i++) { Bitmap b = solid(64, 64, 0); new Canvas(b).drawCircle(10 + i * 20, 32, 10, new Paint()); IOUtils.dojob5(h, b, 100); }
        IOUtils.dojob7(h, f.getPath());
        return Files.readAllBytes(f.toPath());
    }

    /** Count of ANMF chunks (frames) of a WebP. */
    public static int frames(byte[] w) {
        // A WebP is a 12-byte RIFF header followed by chunks: a 4-byte type, a little-endian size
        // and a payload padded to even length. The step is 8 + (size + 1 & ~1), where + binds
        // before &, so a size of 13 moves 22 bytes. Only top-level chunks are seen.
        ByteBuffer b = ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN); int n = 0;
        for (int i = 12; i + 8 <= w.length; i += 8 + (b.getInt(i + 4) + 1 & ~1)) if (new String(w, i, 4).equals("ANMF")) n++;
        return n;
    }

    /**
     * Writes files/Stickers/<id> with an optional stickers.info and each image under a random UUID
     * name ending .png, whatever its real format. Modification times of 1,000,000 ms times (i + 1)
     * order the files as given, and the tests expect sticker ids in that order.
     */
    File pack(String id, String info, byte[]... images) throws IOException {
        File dir = new File(c.getFilesDir(), "Stickers/" + id); dir.mkdirs();
        if (info != null) Files.write(new File(dir, "stickers.info").toPath(), info.getBytes());
        for (int i = 0; i < images.length; i++) { File f = new File(dir, UUID.randomUUID() + ".png"); Files.write(f.toPath(), images[i]); f.setLastModified(1000000L * (i + 1)); }
        return dir;
    }

    Cursor query(String path) { return c.getContentResolver().query(Uri.parse("content://" + AUTH + "/" + path), null, null, null, null); }
    List<String> row(Cursor cur) { List<String> l = new ArrayList<>(); for (int i = 0; i < cur.getColumnCount(); i++) l.add(cur.getString(i)); return l; }
    /**
     * One sticker_file_name per row of stickers/<pack>.
     */
    List<String> ids(String pack) { List<String> l = new ArrayList<>(); for (Cursor cur = query("stickers/" + pack); cur.moveToNext(); ) l.add(cur.getString(cur.getColumnIndexOrThrow("sticker_file_name"))); return l; }
    byte[] open(String path) throws IOException { try (InputStream in = c.getContentResolver().openInputStream(Uri.parse("content://" + AUTH + "/" + path))) { return in.readAllBytes(); } }
    byte[] asset(String name) throws IOException { try (InputStream in = c.getAssets().open(name)) { return in.readAllBytes(); } }
    static Bitmap decode(byte[] b) { return BitmapFactory.decodeByteArray(b, 0, b.length); }

    /**
     * Title and author come from stickers.info. The icon column holds "icon", image_data_version
     * is the folder's modification time as decimal text, and animated_sticker_pack is 0 for
     * stills.
     */
    @Test public void metadataAndStickerListOfASavedPack() throws IOException {
        File dir = pack("1", "{\"title\":\"Love\",\"author\":\"Ann\"}", png(still(300, 200)), png(still(200, 300)), png(still(100, 100)));
        Cursor m = query("metadata/1");
        assertEquals(Arrays.asList("sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "image_data_version", "animated_sticker_pack"), Arrays.asList(m.getColumnNames()));
        assertTrue(m.moveToFirst());
        assertEquals(Arrays.asList("1", "Love", "Ann", "icon", "https://play.google.com/store/apps/details?id=com.renrevan.love", Long.toString(dir.lastModified()), "0"), row(m));
        List<String> ids = ids("1");
        // Three distinct ids, in the same order on a second query, each a UUID, since
        // UUID.fromString throws otherwise.
        assertEquals(3, new HashSet<>(ids).size());
        assertEquals(ids, ids("1"));
        for (String id : ids) UUID.fromString(id);
    }

    @Test public void stillStickerIsA512WebpWithWhiteClearedAndTrayIconA96Png() throws IOException {
        // A PNG and a JPEG, both named .png, with no stickers.info.
        pack("2", null, png(still(300, 200)), bytes(still(200, 300), Bitmap.CompressFormat.JPEG));
        query("metadata/2");
        for (String id : ids("2").subList(0, 2)) {
            byte[] w = open("stickers_asset/2/" + id);
            // At most 102400 bytes, with "WEBP" at offset 8 after the RIFF tag and size.
            assertTrue(w.length <= 102400); assertEquals("WEBP", new String(w, 8, 4));
            Bitmap b = decode(w);
            assertEquals(512, b.getWidth()); assertEquals(512, b.getHeight());
            // (100,100) lies outside the drawn circle for both shapes, so its former white must be
            // transparent, while the black centre stays opaque.
            assertEquals(0, Color.alpha(b.getPixel(100, 100)));
            assertEquals(Color.BLACK, b.getPixel(256, 256));
        }
        byte[] icon = open("stickers_asset/2/icon");
        // Bytes 1 to 3 of a PNG signature read PNG.
        assertEquals("PNG", new String(icon, 1, 3));
        Bitmap b = decode(icon);
        assertEquals(96, b.getWidth()); assertEquals(96, b.getHeight());
        // The 96x96 tray icon's corner is fully transparent and its centre is black.
        assertEquals(0, b.getPixel(0, 0)); assertEquals(Color.BLACK, b.getPixel(48, 48));
    }

    @Test public void animatedStickersFromGifWebpAndApngAreAnimatedWebps() throws IOException {
        // A 4-frame GIF, the 3-frame WebP and the 3-frame APNG, in that order, so count holds the
        // frames each must keep.
        pack("3", null, gif(4, 100, 60, false), animWebp(), apng());
        Cursor m = query("metadata/3"); m.moveToFirst();
        assertEquals(1, m.getInt(m.getColumnIndexOrThrow("animated_sticker_pack")));
        List<String> ids = ids("3"); int[] count = {4, 3, 3};
        for (int i = 0; i < 3; i++) {
            byte[] w = open("stickers_asset/3/" + ids.get(i));
            // Animated stickers may reach 512000 bytes.
            assertTrue(w.length <= 512000); assertEquals("WEBP", new String(w, 8, 4));
            assertEquals(count[i], frames(w));
            // Bytes 24 to 26 of an extended WebP are the canvas width minus one, and 27 to 29 the
            // height minus one (after the 12-byte RIFF header, the 8-byte VP8X header and 4 bytes
            // of flags). So 511 means 512. Only the two low bytes are read.
            assertEquals(511, w[24] & 255 | (w[25] & 255) << 8); assertEquals(511, w[27] & 255 | (w[28] & 255) << 8);
        }
    }

    @Test public void whatsAppAddsAPackFromThePackScreen() throws Exception {
        PackFixtures.whatsApp(0);
        File dir = pack("4", "{\"title\":\"Mine\"}", png(still(300, 200)), bytes(still(200, 300), Bitmap.CompressFormat.JPEG), png(still(100, 100)));
        PackActivity a = PackActivityTest.open(dir);
        a.addToWhatsAppButton.performClick();
        // The wrapped intent runs in AddStickerPackActivity, whose result must be RESULT_OK. The
        // assertion message carries any validation_error, so a failure says why.
        Activity wa = Robolectric.buildActivity(AddStickerPackActivity.class, PackFixtures.inner(shadowOf(a).getNextStartedActivityForResult().intent)).create().get();
        Intent result = shadowOf(wa).getResultIntent();
        assertEquals(result == null ? null : result.getStringExtra("validation_error"), Activity.RESULT_OK, shadowOf(wa).getResultCode());
        // Reopened, the pack screen shows the pack as added instead of the button.
        a = PackActivityTest.open(dir);
        assertEquals(View.GONE, a.addToWhatsAppButton.getVisibility());
        assertEquals(View.VISIBLE, a.alreadyAddedText.getVisibility());
    }

    @Test public void listPaddingCapPlaceholderAndFallbacks() throws IOException {
        File one = pack("5", null, png(still(40, 40)));
        // A value in the versions preferences under the folder path replaces the folder time as
        // image_data_version.
        c.getSharedPreferences("versions", 0).edit().putLong(one.getAbsolutePath(), one.lastModified() + 5000).commit();
        Cursor m = query("metadata/5"); m.moveToFirst();
        // Without stickers.info, the name and publisher default to Stickers and You.
        assertEquals(Arrays.asList("5", "Stickers", "You"), row(m).subList(0, 3));
        assertEquals(Long.toString(one.lastModified() + 5000), m.getString(5));
        List<String> ids = ids("5");
        // One sticker is padded to three ids with "invalid", which opens as the static.webp asset.
        assertEquals(Arrays.asList("invalid", "invalid"), ids.subList(1, 3));
        assertArrayEquals(asset("static.webp"), open("stickers_asset/5/invalid"));
        // Once the files are deleted, the real id falls back to static.webp too.
        for (File f : one.listFiles()) f.delete();
        assertArrayEquals(asset("static.webp"), open("stickers_asset/5/" + ids.get(0)));
        byte[][] many = new byte[35][]; Arrays.fill(many, png(still(8, 8)));
        pack("6", null, many);
        // 35 images give only 30 ids.
        assertEquals(30, ids("6").size());
        // Even an unknown pack yields a 96-pixel icon.
        assertEquals(96, decode(open("stickers_asset/nope/icon")).getWidth());
        pack("8", null, "not an image".getBytes());
        query("metadata/8");
        // Bytes that are no image also give static.webp. For pack 9, a 2-frame GIF, an unknown id
        // gives anstatic2.webp instead.
        assertArrayEquals(asset("static.webp"), open("stickers_asset/8/" + ids("8").get(0)));
        pack("9", null, gif(2, 40, 40, false));
        assertArrayEquals(asset("anstatic2.webp"), open("stickers_asset/9/unknown"));
    }

    @Test public void sizeCapsOnStillAndAnimatedStickers() throws IOException {
        Random rnd = new Random(1); int[] px = new int[512 * 512];
        // The top bit is cleared, so alpha runs 0 to 127 with random colours. Such noise is
        // expected not to fit 102400 bytes, and its sticker must come back as static.webp.
        for (int i = 0; i < px.length; i++) px[i] = rnd.nextInt() & 0x7FFFFFFF;
        Bitmap noise = Bitmap.createBitmap(px, 512, 512, Bitmap.Config.ARGB_8888);
        File dir = pack("10", null, png(still(300, 200)), png(noise));
        query("metadata/10"); List<String> ids = ids("10");
        assertArrayEquals(asset("static.webp"), open("stickers_asset/10/" + ids.get(1)));
        // After this first open, the cache file is overwritten with 200000 zero bytes, over the
        // cap and not a WebP. The next open must still give a 512-wide sticker within the cap.
        open("stickers_asset/10/" + ids.get(0));
        // The cache name is the pack id, an underscore, the source file name and .webp.
        File cached = new File(c.getCacheDir(), "10_" + new app.stickers.StickerPack(dir).files[0].getName() + ".webp");
        Files.write(cached.toPath(), new byte[200000]);
        byte[] w = open("stickers_asset/10/" + ids.get(0));
        assertTrue(w.length <= 102400); assertEquals(512, decode(w).getWidth());
        // 8 frames of 512x512 noise are expected to overflow 512000 bytes. The result must drop
        // frames, keeping more than one and fewer than 8, rather than fall back to anstatic2.webp.
        pack("11", null, gif(8, 512, 512, true));
        query("metadata/11");
        w = open("stickers_asset/11/" + ids("11").get(0));
        assertTrue(w.length + " bytes", w.length <= 512000);
        assertTrue(frames(w) + " frames", frames(w) > 1 && frames(w) < 8 && !Arrays.equals(asset("anstatic2.webp"), w));
    }

    @Test public void unknownUrisAndWriteModesRefused() {
        Uri sticker = Uri.parse("content://" + AUTH + "/stickers_asset/12/x"), u = Uri.parse("content://" + AUTH + "/foo/12");
        // An unknown path throws IllegalArgumentException from query and getType, while openFile
        // returns null and a missing pack's metadata query returns null.
        try { p.query(u, null, null, null, null); fail(); } catch (IllegalArgumentException expected) { }
        try { p.getType(u); fail(); } catch (IllegalArgumentException expected) { }
        assertNull(query("metadata/none"));
        assertNull(p.openFile(u, "r"));
        // Sticker files are image/webp even for pack 12, which has no folder. A write mode throws
        // SecurityException.
        assertEquals("image/webp", p.getType(sticker));
        try { p.openFile(sticker, "w"); fail(); } catch (SecurityException expected) { }
    }

    @Test public void sharedZip() throws IOException {
        // Six bytes, so the size column reads 6. The name parameter gives Love.zip; without it the
        // name is Sticker pack.zip.
        Files.write(new File(c.getFilesDir(), "stickers.zip").toPath(), "PK zip".getBytes());
        Cursor m = query("share_pack?name=Love"); m.moveToFirst();
        assertEquals(Arrays.asList("Love.zip", "6"), row(m));
        m = query("share_pack"); m.moveToFirst();
        assertEquals("Sticker pack.zip", m.getString(0));
        assertEquals("PK zip", new String(open("share_pack")));
    }
}

/*
 * Robolectric tests for PathSource's APNG frame composition, for ImageConverter's animation check
 * and its conversion of a one-frame GIF, and for the WebP bytes from IOUtils.dojob1. Inputs come
 * from the StickerProviderTest image helpers and are written to temp files by file.
 */
package sticker;

import static com.renrevan.lovestickerswautils.StickerProviderTest.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.net.Uri;
import apng.PathSource;
import com.renrevan.imageio.IOUtils;
import java.io.*;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ImageConverterTest {
    final Context c = RuntimeEnvironment.getApplication();

    /**
     * Writes the bytes to a temp file named .png, whatever their format.
     */
    static File file(byte[] b) throws IOException { File f = File.createTempFile("img", ".png"); Files.write(f.toPath(), b); return f; }

    @Test public void apngFramesAreComposedWithDisposeAndBlend() throws IOException {
        // Each advance moves to the next frame; the first one reaches frame 1.
        PathSource s = new PathSource(file(apng()));
        assertEquals(3, s.getFrameCount());
        s.advance(); Bitmap b = s.getCurrentFrame();
        assertEquals(100, s.getCurrentFrameDelay()); assertEquals(64, b.getWidth()); assertEquals(Color.RED, b.getPixel(20, 20));
        s.advance(); b = s.getCurrentFrame();
        // Frame 2 blends the 32x32 blue at (16,16), covering 16 to 47, over the red, so (20,20) is
        // blue and (5,5) is still red.
        assertEquals(200, s.getCurrentFrameDelay()); assertEquals(Color.BLUE, b.getPixel(20, 20)); assertEquals(Color.RED, b.getPixel(5, 5));
        s.advance(); b = s.getCurrentFrame();
        // Frame 2 is disposed to background before frame 3, so (20,20) is transparent. Frame 3
        // replaces (0,0) to (15,15) with half-transparent green instead of blending over red, so
        // (5,5) has alpha 0x80. (50,50) is outside both areas and stays red.
        assertEquals(0, Color.alpha(b.getPixel(20, 20)));
        assertEquals(0x80, Color.alpha(b.getPixel(5, 5)));
        assertEquals(Color.RED, b.getPixel(50, 50));
        // reset restarts at frame 1, fully red again.
        s.reset(); s.advance(); assertEquals(Color.RED, s.getCurrentFrame().getPixel(20, 20));
    }

    @Test public void stillImagesAreNotAnimated() throws IOException {
        File apng = file(apng()), gif1 = file(gif(1, 40, 40, false)), out = File.createTempFile("out", ".webp");
        // Both the Uri form and the File form are checked. One-frame PNG, WebP and GIF all count
        // as not animated.
        assertTrue(ImageConverter.isAnimated(c, Uri.fromFile(apng)));
        assertFalse(ImageConverter.isAnimated(c, file(bytes(solid(8, 8, Color.RED), Bitmap.CompressFormat.PNG))));
        assertFalse(ImageConverter.isAnimated(c, file(bytes(solid(8, 8, Color.RED), Bitmap.CompressFormat.WEBP))));
        assertFalse(ImageConverter.isAnimated(c, gif1));
        // Converting the one-frame GIF returns false and still writes a 512-wide image to out.
        assertFalse(ImageConverter.convert(c, gif1, out));
        assertEquals(512, BitmapFactory.decodeFile(out.getPath()).getWidth());
    }

    @Test public void nativeEncoderWritesWebpAtAQuality() {
        Bitmap b = solid(40, 30, Color.BLUE); new Canvas(b).drawCircle(20, 15, 10, new Paint());
        // dojob1 takes a bitmap and a quality; at 10 it gives fewer bytes than at 100.
        byte[] hi = IOUtils.dojob1(b, 100), lo = IOUtils.dojob1(b, 10);
        assertEquals("WEBP", new String(hi, 8, 4)); assertTrue(lo.length < hi.length);
        Bitmap d = BitmapFactory.decodeByteArray(hi, 0, hi.length);
        assertEquals(40, d.getWidth()); assertEquals(30, d.getHeight());
        // (2,2) is about 18 pixels from the circle centre (20,15), outside radius 10, so it stays
        // blue. The bounds allow for lossy error.
        assertTrue(Color.blue(d.getPixel(2, 2)) > 240 && Color.red(d.getPixel(2, 2)) < 16);
    }
}

/*
 * The constructor reads the whole file once, walks its chunks and rebuilds one standalone PNG for
 * each animation frame. advance() then decodes the next of these PNGs and paints it onto one
 * reused full-size bitmap, applying the last frame's disposal first. previous holds a snapshot for
 * frames that must restore what lay beneath them. Callers must call advance() before asking for
 * the current frame or its delay. getCurrentFrame hands out copies, so the shared bitmap keeps
 * building up.
 */
package apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.stickers.FrameSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Frames of an animated PNG (acTL/fcTL/fdAT): each frame is rebuilt as a standalone PNG, decoded
 * by BitmapFactory and composed on a full-size canvas with its dispose and blend operations.
 */
public final class PathSource implements FrameSource {
    /**
     * This paint turns pixels fully transparent and is used to clear a frame's rectangle.
     */
    static final Paint CLEAR = new Paint();

    static {
        CLEAR.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    static final class Frame {
        int width, height, x, y, delay, dispose, blend;
        byte[] png;
        /**
         * Collects the frame's compressed image data from its IDAT or fdAT chunks, and png is the
         * file rebuilt from it.
         */
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    final List<Frame> frames = new ArrayList<>();
    final Bitmap bitmap;
    final Canvas canvas;
    Bitmap previous;
    /**
     * The index stays at -1 until the first advance().
     */
    int index = -1;

    public PathSource(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream data = new DataInputStream(new FileInputStream(file))) {
            data.readFully(bytes);
        }
        ByteBuffer in = ByteBuffer.wrap(bytes);
        // Skips the 8-byte PNG signature without checking it.
        in.position(8);
        byte[] header = null;
        // chunks before the first IDAT that every frame's PNG needs (PLTE, tRNS, gAMA...)
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        Frame frame = null;
        boolean idat = false;
        // Twelve bytes is the smallest possible chunk: length, type and CRC with no data.
        while (in.remaining() >= 12) {
            byte[] data = new byte[in.getInt()], type = new byte[4];
            // Reads the type and the data, then discards the stored CRC.
            in.get(type).get(data).getInt();
            ByteBuffer d = ByteBuffer.wrap(data);
            switch (new String(type, "US-ASCII")) {
                case "IHDR": header = data; break;
                case "fcTL":
                    frames.add(frame = new Frame());
                    // Skips the frame's sequence number.
                    d.getInt();
                    frame.width = d.getInt();
                    frame.height = d.getInt();
                    frame.x = d.getInt();
                    frame.y = d.getInt();
                    int num = d.getShort() & 0xFFFF, den = d.getShort() & 0xFFFF;
                    // Converts the delay fraction to ms, treating a zero denominator as 100.
                    // Example: num 1 and den 10 give 100 ms, while num 3 and den 0 give 3*1000/100
                    // = 30 ms.
                    frame.delay = num * 1000 / (den == 0 ? 100 : den);
                    frame.dispose = d.get();
                    frame.blend = d.get();
                    break;
                case "IDAT":
                    idat = true;
                    // the default image is the first frame only when an fcTL comes before it
                    if (frame != null) frame.data.write(data, 0, data.length);
                    break;
                // fdAT data starts with a 4-byte sequence number, which is dropped so the rest
                // matches plain IDAT data.
                case "fdAT": frame.data.write(data, 4, data.length - 4); break;
                case "acTL": case "IEND": break;
                // Unknown chunks that come after the first IDAT are not copied into the frames.
                default: if (!idat) chunk(new DataOutputStream(chunks), type, data);
            }
        }
        for (Frame f : frames) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            // The IHDR is cloned so that only the copy gets the frame's width and height at
            // offsets 0 and 4. The original keeps the canvas size that is read below.
            chunk(out, "IHDR".getBytes(), ByteBuffer.wrap(header.clone()).putInt(0, f.width).putInt(4, f.height).array());
            chunks.writeTo(out);
            // All the data pieces of one frame go into a single IDAT chunk.
            chunk(out, "IDAT".getBytes(), f.data.toByteArray());
            chunk(out, "IEND".getBytes(), new byte[0]);
            f.png = png.toByteArray();
        }
        ByteBuffer h = ByteBuffer.wrap(header);
        // The canvas takes the full image size from the original IHDR.
        bitmap = Bitmap.createBitmap(h.getInt(0), h.getInt(4), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * Writes one chunk in PNG layout. The CRC covers the type and the data but not the length.
     */
    static void chunk(DataOutputStream out, byte[] type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(data);
        out.writeInt(data.length);
        out.write(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** True when the PNG at path has an acTL chunk with more than one frame. */
    public static boolean isAnimatedPng(String path) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            // After the signature, each pass reads one chunk's length and type.
            in.skipBytes(8);
            while (true) {
                int length = in.readInt(), type = in.readInt();
                if (type == 0x6163544C) return in.readInt() > 1; // acTL: num_frames
                if (type == 0x49444154) return false; // IDAT
                // Skips the chunk's data and its 4-byte CRC. Reaching the end of the file throws,
                // which yields false.
                in.skipBytes(length + 4);
            }
        } catch (IOException e) {
            return false;
        }
    }

    void clear(Frame f) {
        canvas.drawRect(f.x, f.y, f.x + f.width, f.y + f.height, CLEAR);
    }

    @Override
    public void advance() {
        Frame last = index < 0 ? null : frames.get(index);
        index = (index + 1) % frames.size();
        // When playback wraps to frame 0, the whole canvas starts transparent, whatever the last
        // frame's disposal was.
        if (index == 0) {
            bitmap.eraseColor(0);
        } else if (last.dispose == 1) {
            // Disposal 1 clears only the last frame's rectangle.
            clear(last);
        } else if (last.dispose == 2) {
            // Disposal 2 restores the snapshot that was taken just before the last frame was
            // drawn.
            bitmap.eraseColor(0);
            canvas.drawBitmap(previous, 0, 0, null);
        }
        Frame f = frames.get(index);
        // The snapshot is taken before this frame is drawn, so the next advance() can restore it.
        // The older snapshot is recycled first.
        if (f.dispose == 2) {
            if (previous != null) previous.recycle();
            previous = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Blend 0 replaces the rectangle's pixels instead of drawing over them.
        if (f.blend == 0) clear(f);
        Bitmap b = BitmapFactory.decodeByteArray(f.png, 0, f.png.length);
        // A frame that BitmapFactory cannot decode leaves the canvas in its disposed state, with
        // no error.
        if (b != null) {
            canvas.drawBitmap(b, f.x, f.y, null);
            b.recycle();
        }
    }

    @Override
    public int getCurrentFrameIndex() {
        return index;
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    @Override
    public int getCurrentFrameDelay() {
        // Throws while index is still -1, so advance() must be called first.
        return frames.get(index).delay;
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Returns a mutable copy, so whatever the caller changes or recycles leaves the canvas
        // intact.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public void reset() {
        // The next advance() wraps to frame 0 and erases the canvas.
        index = -1;
    }
}

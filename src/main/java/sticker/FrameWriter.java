/*
 * Draws frames from a FrameSource onto a caller's Canvas, one output frame per writeFrame call,
 * and thins the source by a ratio. Each call advances the shared source and adds the delays of the
 * frames it passes over into the returned delay. It letterboxes the first fetched bitmap into a
 * 512x512 area and updates framesWritten and totalDelay. A return of -1 means nothing was drawn,
 * because the source has no frames left or the running delay would reach 10000.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.stickers.FrameSource;

import java.io.FileNotFoundException;

public final class FrameWriter{

        /**
         * Chooses a branch in writeFrame; mode 0 and every other value run the same steps.
         */
        public final int mode;

        /**
         * Returns the delay of the drawn frame, at least 8, or -1 when nothing is drawn; throws
         * FileNotFoundException if the source yields a null bitmap after advancing.
         */
        public final int writeFrame(Canvas canvas) throws FileNotFoundException {
            switch(mode) {
                case 0 : {
                    if (source.getCurrentFrameIndex() < frameCount - 1) {
                        source.advance();
                        Bitmap bitmap = source.getCurrentFrame();
                        if (bitmap == null)
                            throw new FileNotFoundException("No frame " + source.getCurrentFrameIndex());
                        int delay = source.getCurrentFrameDelay();

                        // Adds the following frames into this one until the index reaches
                        // (framesWritten + 1) * ratio and the summed delay is at least 8, never
                        // past frameCount. Example: ratio 2, framesWritten 0, current index 0: tt
                        // 1 is below 2, so frame 1 is passed over and its delay added; at tt 2 the
                        // loop stops once delay is at least 8, so the next call starts at index 2.
                        for (int tt = source.getCurrentFrameIndex() + 1; (tt < (framesWritten + 1) * ratio || delay < 8) && tt < frameCount; tt++) {
                            source.advance();
                            delay += source.getCurrentFrameDelay();
                            source.getCurrentFrame();
                            source.getCurrentFrameIndex();
                        }
                        // Checked before drawing, so on -1 the source has already moved on while
                        // framesWritten and totalDelay stay unchanged.
                        if (totalDelay + delay >= 10000)
                            return -1;
                        // Delay can still be under 8 here only when the loop ran out of frames.
                        if (delay < 8) {
                            delay = 8;
                        }

                        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Rect dst = new Rect(0, 0, 512, 512);

                        // Fits the bitmap inside 512x512, keeping its aspect ratio and centring it
                        // with equal margins. Example: 800x400 gives x = (512 - 400*512/800)/2 =
                        // 128, so dst spans rows 128 to 384.
                        if (src.width() > src.height()) {
                            int x=(512-src.height()*512/src.width())/2;
                            dst.top+=x;
                            dst.bottom-=x;
                        } else {
                            int x=(512-src.width()*512/src.height())/2;
                            dst.left+=x;
                            dst.right-=x;
                        }
                        // Clears the whole canvas to transparent first, so the previous frame does
                        // not show through the margins.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bitmap, src, dst, new Paint());
                        // Marks the frame that reached the last source index with one red pixel at
                        // (1,1).
                        if (source.getCurrentFrameIndex() >= frameCount - 1) {
                            Paint pointPaint = new Paint();
                            pointPaint.setStyle(Paint.Style.FILL);
                            pointPaint.setColor(Color.RED);
                            canvas.drawPoint(1, 1, pointPaint);
                        }

                        bitmap.recycle();
                        source.getCurrentFrameIndex();
                        // These two counters drive the next call: framesWritten sets the loop
                        // bound and totalDelay feeds the cap check.
                        framesWritten++;
                        totalDelay += delay;
                        return delay;
                    } else
                        return -1;
                }
                default : {
                    if (source.getCurrentFrameIndex() < frameCount - 1) {
                        source.advance();
                        Bitmap bitmap = source.getCurrentFrame();
                        if (bitmap == null)
                            throw new FileNotFoundException("No frame " + source.getCurrentFrameIndex());
                        int delay = source.getCurrentFrameDelay();

                        for (int tt = source.getCurrentFrameIndex() + 1; (tt < (framesWritten + 1) * ratio || delay < 8) && tt < frameCount; tt++) {
                            source.advance();
                            delay += source.getCurrentFrameDelay();
                            source.getCurrentFrame();
                            source.getCurrentFrameIndex();
                        }
                        if (totalDelay + delay >= 10000)
                            return -1;
                        if (delay < 8) {
                            delay = 8;
                        }


                        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Rect dst = new Rect(0, 0, 512, 512);

                        if (src.width() > src.height()) {
                            int x=(512-src.height()*512/src.width())/2;
                            dst.top+=x;
                            dst.bottom-=x;
                        } else {
                            int x=(512-src.width()*512/src.height())/2;
                            dst.left+=x;
                            dst.right-=x;
                        }
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bitmap, src, dst, new Paint());
                        if (source.getCurrentFrameIndex() >= frameCount - 1) {
                            Paint pointPaint = new Paint();
                            pointPaint.setStyle(Paint.Style.FILL);
                            pointPaint.setColor(Color.RED);
                            canvas.drawPoint(1, 1, pointPaint);
                        }

                        bitmap.recycle();
                        source.getCurrentFrameIndex();
                        framesWritten++;
                        totalDelay += delay;
                        return delay;
                    } else
                        return -1;
                }
            }
        }
        public final FrameSource source;
        public final int frameCount;
        public int framesWritten;
        public int totalDelay;
        public final float ratio;

        public FrameWriter(FrameSource source, int frameCount, float ratio, int mode) {
            this.mode = mode;
            framesWritten = 0;
            totalDelay = 0;
            this.source = source;
            this.frameCount = frameCount;
            this.ratio = ratio;
        }
}

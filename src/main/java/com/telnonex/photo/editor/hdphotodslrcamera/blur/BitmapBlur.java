/*
 * Blurs a copy of a bitmap with a separable, tent-weighted blur. stackBlur copies the source,
 * reads its pixels into one int array, runs blurLine over every row and then over every column of
 * that array, and writes the array back. blurLine handles one 8-bit channel at a time with running
 * sums, so each pixel costs a fixed number of steps whatever the radius.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.blur;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the mean of its neighbours within radius, weighted by a tent
 * (weight radius + 1 at the pixel, falling by one per step), run over the rows and then the columns.
 */
public class BitmapBlur {

    /**
     * Returns a new bitmap: src blurred at radius; src is left as it was. The app always passes
     * false for flag.
     */
    public static Bitmap stackBlur(Bitmap src, int radius, boolean flag) {
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        // A radius of zero or less returns the unblurred copy, never src itself.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // One scratch buffer sized for the longer side serves every row and column. blurLine
        // copies its line in first, so the sliding sums read unblurred values while pix is being
        // overwritten.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pix, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pix, x, w, h, radius, line);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs the n pixels at pix[start + i * step]; edge pixels stand in for those outside. */
    private static void blurLine(int[] pix, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pix[start + i * step];
        }
        // The tent weights sum to (r+1)^2. For r = 2 they are 1, 2, 3, 2, 1, which total 9, so
        // dividing by div turns the weighted sum into a mean.
        int div = (r + 1) * (r + 1);
        // Shifts 0, 8, 16 and 24 cover the blue, green, red and alpha bytes of an ARGB int, so
        // alpha is blurred as well.
        for (int shift = 0; shift < 32; shift += 8) {
            // sum: tent-weighted total; sumOut: pixels x-r..x; sumIn: pixels x+1..x+r
            long sum = 0;
            long sumOut = 0;
            long sumIn = 0;
            for (int k = -r; k <= r; k++) {
                int v = channel(line, k, n, shift);
                sum += (long) v * (r + 1 - Math.abs(k));
                if (k <= 0) {
                    sumOut += v;
                } else {
                    sumIn += v;
                }
            }
            for (int x = 0; x < n; x++) {
                int value = (int) (sum / div);
                int at = start + x * step;
                // Only this channel's byte is replaced. value never exceeds 255, because it is a
                // weighted mean of bytes.
                pix[at] = (pix[at] & ~(0xff << shift)) | (value << shift);
                // Moving to x+1: pixel x+r+1 joins sumIn. Every window pixel right of x then gains
                // one unit of weight and every pixel from x-r to x loses one, so sum changes by
                // sumIn - sumOut. After that, pixel x+1 moves from sumIn to sumOut and pixel x-r
                // leaves sumOut.
                sumIn += channel(line, x + r + 1, n, shift);
                sum += sumIn - sumOut;
                int next = channel(line, x + 1, n, shift);
                sumOut += next - channel(line, x - r, n, shift);
                sumIn -= next;
            }
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        // Out-of-range indices clamp to the nearest end. For r = 2 at x = 0, indices -2 and -1
        // both read line[0], so the first pixel carries 1+2+3 = 6 of the 9 weights.
        return (line[i < 0 ? 0 : (i >= n ? n - 1 : i)] >>> shift) & 0xff;
    }
}

/*
 * Checks stackBlur at radius 2 on a 9-by-3 black bitmap with a white middle column: it returns a
 * new bitmap, leaves the source untouched, and spreads the column with tent weights.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.blur;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {
    @Test
    public void spreadsEachPixelWithTentWeightsIntoNewBitmap() {
        Bitmap src = Bitmap.createBitmap(9, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        // Every row has the same white pixel, so the vertical pass changes nothing and row 1 shows
        // the horizontal pass alone.
        for (int y = 0; y < 3; y++) src.setPixel(4, y, Color.WHITE);
        Bitmap out = BitmapBlur.stackBlur(src, 2, false);
        assertNotSame(src, out);
        assertEquals(Color.WHITE, src.getPixel(4, 1));
        // Weights 1 2 3 2 1 over 9: the white column gives 255*3/9, then 255*2/9 and 255/9.
        int[] expected = {0, 0, 28, 56, 85, 56, 28, 0, 0};
        for (int x = 0; x < 9; x++) {
            assertEquals(Color.rgb(expected[x], expected[x], expected[x]), out.getPixel(x, 1));
        }
    }
}

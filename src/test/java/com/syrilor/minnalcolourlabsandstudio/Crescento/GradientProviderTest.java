/*
 * Paints a 100x100 bitmap with GradientProvider.getShader from red to blue for each direction 0 to
 * 3, and checks that the start colour sits in one corner and the end colour in the other. The
 * table reads direction 0 as top to bottom, 1 as bottom to top, 2 as left to right and 3 as right
 * to left.
 */
package com.syrilor.minnalcolourlabsandstudio.Crescento;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientProviderTest {

    @Test
    public void eachDirectionStartsOnItsSide() {
        // direction: the corner pixel (x, y) that carries the start colour, then the one with the end colour
        int[][] ends = {{0, 0, 0, 99}, {0, 99, 0, 0}, {0, 0, 99, 0}, {99, 0, 0, 0}};
        for (int direction = 0; direction < ends.length; direction++) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setShader(GradientProvider.getShader(Color.RED, Color.BLUE, direction, 100, 100));
            new Canvas(bitmap).drawRect(0, 0, 100, 100, paint);
            int[] end = ends[direction];
            // A tolerance of 8 allows for corner pixels sampled just inside the gradient ends.
            assertEquals("direction " + direction, 255, Color.red(bitmap.getPixel(end[0], end[1])), 8);
            assertEquals("direction " + direction, 255, Color.blue(bitmap.getPixel(end[2], end[3])), 8);
        }
    }
}

/*
 * Builds a linear gradient shader between two colors across a width-by-height area, with the
 * direction of the run picked by a numeric code.
 */
package com.syrilor.dharshudigibooksalem.Crescento;

import android.graphics.LinearGradient;
import android.graphics.Shader;

class GradientProvider {

    /**
     * Code 0 runs startColor from top to bottom, 1 from bottom to top, 2 from left to right and 3
     * from right to left. Any other code runs horizontally from x 0 to x equal to height. CLAMP
     * repeats the end colors beyond the edges.
     */
    static Shader getShader(int startColor, int endColor, int direction, int width, int height) {
        Shader shader;
        switch (direction) {
            case 0:
                shader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP);
                break;
            case 1:
                shader = new LinearGradient(0, height, 0, 0, startColor, endColor, Shader.TileMode.CLAMP);
                break;
            case 2:
                shader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
                break;
            case 3:
                shader = new LinearGradient(width, 0, 0, 0, startColor, endColor, Shader.TileMode.CLAMP);
                break;
            default:
                shader = new LinearGradient(0, 0, height, 0, startColor, endColor, Shader.TileMode.CLAMP);
                break;
        }
        return shader;
    }

}

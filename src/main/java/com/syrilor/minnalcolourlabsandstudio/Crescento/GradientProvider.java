/*
 * Builds a two-colour linear gradient shader spanning a width by height area, with the direction
 * code choosing which edge the start colour sits on; the CLAMP tile mode repeats the end colours
 * beyond the gradient line.
 */
package com.syrilor.minnalcolourlabsandstudio.Crescento;

import android.graphics.LinearGradient;
import android.graphics.Shader;

class GradientProvider {
    // gradientDirection: 0 = top to bottom, 1 = bottom to top, 2 = left to right, 3 = right to left
    static Shader getShader(int gradientStartColor, int gradientEndColor, int gradientDirection, int width, int height) {
        Shader shader;
        switch (gradientDirection) {
            case 0:
                shader = new LinearGradient(0, 0, 0, height, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                break;
            case 1:
                // The line starts at y = height, so the start colour sits at the bottom. With
                // height 100, the start colour is at y 100 and the end colour is at y 0.
                shader = new LinearGradient(0, height, 0, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                break;
            case 2:
                shader = new LinearGradient(0, 0, width, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                break;
            case 3:
                // The line runs from x = width back to x 0, so the start colour sits at the right
                // edge.
                shader = new LinearGradient(width, 0, 0, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                break;
            default:
                shader = new LinearGradient(0, 0, height, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                break;
        }
        return shader;
    }
}

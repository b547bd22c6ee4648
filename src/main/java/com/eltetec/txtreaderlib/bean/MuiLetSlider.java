/*
 * Builds the drop-shaped selection handle whose tip sits at a character's top-left corner, and
 * shifts coordinates by the handle's Right and Top less 5.
 */
package com.eltetec.txtreaderlib.bean;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class MuiLetSlider extends Slider {
    @Override
    public Path getPath(TxtChar txtChar, Path path) {
        if (txtChar != null) {
            // drop-shaped handle: tip at the character's top-left corner, round head above it
            int size = SliderWidth;
            // With SliderWidth 20, Rsin is 17 and R is 60, so the line runs 17 left and 30 up, and
            // the arc box spans 20 to each side, from 60 to 20 above the tip.
            int Rsin = (int) (size * Math.cos(Math.toRadians(30)));
            int R = 3 * size;
            path.reset();
            path.moveTo(txtChar.Left, txtChar.Top);
            path.lineTo(txtChar.Left - Rsin, txtChar.Top - R / 2);

            Rect mRect = new Rect(txtChar.Left - R / 3, txtChar.Top - R, txtChar.Left + R / 3, txtChar.Top - R / 3);
            // The arc starts at 150 degrees and sweeps 240 clockwise to 30 degrees, leaving its
            // gap at the bottom, toward the tip.
            path.addArc(new RectF(mRect), 150, 240);
            path.lineTo(txtChar.Left, txtChar.Top);
            return path;
        }
        return null;
    }

    @Override
    public float getX(float x) {
        return Right + x - 5;
    }

    @Override
    public float getY(float y) {
        return Top + y - 5;
    }
}

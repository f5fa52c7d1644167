// Stand-in for the Android jlatexmath port's AjLatexMath (not served): the formula colour and line
// leading. The formulas themselves are laid out by the served desktop jlatexmath (see TeXFormula here).
package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

public class AjLatexMath {
    private static int color = Color.BLACK;

    public static void init(Context context) {
        System.setProperty("java.awt.headless", "true");
    }

    public static void setColor(int argb) {
        color = argb;
    }

    static int getColor() {
        return color;
    }

    /** Line height of text of the given size. */
    public static float getLeading(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top + fm.leading;
    }
}

// Stand-in for the Android jlatexmath port's TeXIcon (not served): paints the desktop jlatexmath icon
// into an AWT image (in AjLatexMath's colour) and copies its pixels onto the Android canvas.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class TeXIcon {
    private final org.scilab.forge.jlatexmath.TeXIcon icon;

    TeXIcon(org.scilab.forge.jlatexmath.TeXIcon icon) {
        this.icon = icon;
    }

    public int getIconWidth() {
        return Math.max(1, icon.getIconWidth());
    }

    public int getIconHeight() {
        return Math.max(1, icon.getIconHeight());
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        int w = getIconWidth();
        int h = getIconHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.setForeground(new java.awt.Color(AjLatexMath.getColor(), true));
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        canvas.drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), x, y, null);
    }
}

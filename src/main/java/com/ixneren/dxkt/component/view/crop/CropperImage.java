/*
 * Immutable rectangle giving where and how large a cropped image sits on screen, as float x, y,
 * width and height; Serializable so it can be passed between screens.
 */
package com.ixneren.dxkt.component.view.crop;

import java.io.Serializable;

/**
 * 裁剪出的图片在屏幕上的位置和大小
 */
public class CropperImage implements Serializable {
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * Arguments go in the order x, y, width, height, and nothing here checks that width or height
     * is positive.
     */
    public CropperImage(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

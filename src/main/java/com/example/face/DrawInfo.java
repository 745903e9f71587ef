package com.example.face;

import android.graphics.Rect;

/**
 * One face to outline on the preview: its box and what the engine found about it.
 */
public class DrawInfo {
    private Rect rect;
    private int sex;
    private int age;
    private int liveness;
    private String name;

    public DrawInfo(Rect rect, int sex, int age, int liveness, String name) {
        this.rect = rect;
        this.sex = sex;
        this.age = age;
        this.liveness = liveness;
        this.name = name;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * DrawHelper.draw replaces the preview box with the view box, so after that getRect is in view
     * pixels.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * Only 1 draws green; any other value draws red.
     */
    public int getLiveness() {
        return liveness;
    }
}

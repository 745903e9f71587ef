// Stand-in for the ArcSoft face engine (not served, and licensed): one detected face's box.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    final Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }
}

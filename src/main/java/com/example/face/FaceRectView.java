package com.example.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Transparent view over the camera preview that outlines the faces it is given: green for a live
 * face, red otherwise. Preview callbacks may fill it from any thread.
 */
public class FaceRectView extends View {
    /**
     * Copy-on-write, so onDraw can iterate on the UI thread while a preview thread clears and
     * adds.
     */
    private final List<DrawInfo> drawInfoList = new CopyOnWriteArrayList<DrawInfo>();
    private final Paint paint = new Paint();

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void clearFaceInfo() {
        drawInfoList.clear();
        // postInvalidate, not invalidate, because callers may be off the UI thread.
        postInvalidate();
    }

    public void addFaceInfo(List<DrawInfo> faceInfoList) {
        drawInfoList.addAll(faceInfoList);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawInfo drawInfo : drawInfoList) {
            paint.setColor(drawInfo.getLiveness() == 1 ? Color.GREEN : Color.RED);
            canvas.drawRect(drawInfo.getRect(), paint);
        }
    }
}

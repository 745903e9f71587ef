/*
 * Turns each face box from camera preview coordinates into canvas coordinates and hands the list
 * to the view. The fields are set once in the constructor and read by every adjustRect call. draw
 * changes each DrawInfo's rect in place before handing the list over, so each list should go
 * through draw once.
 */
package com.example.face;

import android.graphics.Rect;

import java.util.List;

/**
 * Maps face boxes from camera preview coordinates to the view over the preview, following the
 * display rotation (0, 90, 180 or 270) and mirroring for a mirrored preview.
 */
public class DrawHelper {
    /**
     * previewWidth and previewHeight are the camera frame size before rotation; canvasWidth and
     * canvasHeight are the view size the boxes are scaled to.
     */
    private int previewWidth, previewHeight, canvasWidth, canvasHeight, cameraDisplayOrientation;
    private boolean isMirror;

    public DrawHelper(int previewWidth, int previewHeight, int canvasWidth, int canvasHeight,
                      int cameraDisplayOrientation, int cameraId, boolean isMirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.cameraDisplayOrientation = cameraDisplayOrientation;
        this.isMirror = isMirror;
    }

    public void draw(FaceRectView faceRectView, List<DrawInfo> drawInfoList) {
        for (DrawInfo drawInfo : drawInfoList) {
            drawInfo.setRect(adjustRect(drawInfo.getRect()));
        }
        // Clearing before adding leaves only this frame's faces on screen; both calls post a
        // redraw.
        faceRectView.clearFaceInfo();
        faceRectView.addFaceInfo(drawInfoList);
    }

    Rect adjustRect(Rect rect) {
        // At 90 or 270 the preview's sides swap on screen, so each ratio divides by the swapped
        // side; e.g. a 640x480 preview on a 1080x1440 canvas at 90 gives 1080/480 = 2.25 and
        // 1440/640 = 2.25.
        boolean turned = cameraDisplayOrientation % 180 != 0;
        float horizontalRatio = (float) canvasWidth / (turned ? previewHeight : previewWidth);
        float verticalRatio = (float) canvasHeight / (turned ? previewWidth : previewHeight);
        Rect turnedRect;
        switch (cameraDisplayOrientation) {
            case 90:
                // Quarter turn: the new x is the distance to the preview's bottom edge and the new
                // y is the old x; with previewHeight 480, the box (100,50)-(200,150) becomes
                // (330,100)-(430,200).
                turnedRect = new Rect(previewHeight - rect.bottom, rect.left, previewHeight - rect.top, rect.right);
                break;
            case 180:
                turnedRect = new Rect(previewWidth - rect.right, previewHeight - rect.bottom,
                        previewWidth - rect.left, previewHeight - rect.top);
                break;
            case 270:
                turnedRect = new Rect(rect.top, previewWidth - rect.right, rect.bottom, previewWidth - rect.left);
                break;
            default:
                // Any other value, 0 included, keeps a copy of the box unrotated.
                turnedRect = new Rect(rect);
                break;
        }
        // The int casts truncate, so a scaled edge can fall up to one pixel short of its exact
        // position.
        Rect scaled = new Rect((int) (turnedRect.left * horizontalRatio), (int) (turnedRect.top * verticalRatio),
                (int) (turnedRect.right * horizontalRatio), (int) (turnedRect.bottom * verticalRatio));
        if (isMirror) {
            // Flips around the canvas's vertical centre, swapping the edges so left stays the
            // smaller; on a 1080-wide canvas, 100..300 becomes 780..980.
            scaled.set(canvasWidth - scaled.right, scaled.top, canvasWidth - scaled.left, scaled.bottom);
        }
        return scaled;
    }
}

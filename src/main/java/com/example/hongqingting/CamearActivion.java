/*
 * Registers a face from a camera preview. It runs the face engine on each NV21 frame to find faces
 * and their age, gender and liveness, draws a box per face, and hands one frame to a worker thread
 * that extracts feature codes and writes them through faceFile. onCreate activates and initialises
 * the engine before the surface callbacks open the camera; surfaceCreated sets previewSize, and
 * surfaceChanged then installs the preview callback that drives onPreview. The volatile threadcode
 * is shared by the preview thread and the worker to gate those workers. After a successful write,
 * or an exception in the worker, success() runs on the main thread to release the camera and
 * engine and finish with result 1.
 */
package com.example.hongqingting;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.GenderInfo;
import com.arcsoft.face.LivenessInfo;
import com.example.face.Constants;
import com.example.face.DrawHelper;
import com.example.face.DrawInfo;
import com.example.face.FaceRectView;
import com.example.hongqingting.util.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CamearActivion extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CamearEngine";
    public static final int ALLOW_PIC_LEN = 2000;
    private Integer cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private FaceEngine faceEngine;
    /**
     * Set to 0 when a frame's faces cannot be processed; onPick polls until it equals 1.
     */
    private int hasHuman;
    /**
     * Set in surfaceCreated from the camera's current parameters; its width and height tell the
     * engine how to read each NV21 frame in onPreview and faceRead.
     */
    private Camera.Size previewSize;
    private View previewView;
    private FaceRectView faceRectView;
    private DrawHelper drawHelper;
    private static int rotation;
    /**
     * The features process() computes for each frame; all four are also in the mask that initVideo
     * passes to init.
     */
    private static int processMask = FaceEngine.ASF_AGE | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS;

    private Camera mCamera;
    private int displayOrientation;
    private int additionalRotation;
    private String filepath = "";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    faceFile facefile;
    /**
     * 0 lets onPreview start a worker, 1 means a worker is running and frames are dropped, 2 means
     * features were written and no further worker starts; volatile so each thread sees the other's
     * writes.
     */
    private volatile int threadcode = 0;
    /**
     * Static, so it counts across every instance of this activity in the process; the first
     * faceRead call only raises it from 0 to 1 and extracts nothing.
     */
    private static int thread = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camear);
        // Order matters: initUI registers the surface callback, and active() runs before
        // initVideo() so the engine is activated when init is called.
        initUI();
        initCamear();
        active();
        initVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine goes with the screen, registered or not.
        unInit();
    }

    public void initUI() {
        previewView = findViewById(R.id.texture_preview);
        faceRectView = (FaceRectView) findViewById(R.id.face_rect_view);
        surfaceView = (SurfaceView) findViewById(R.id.texture_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    public void initCamear() {
        // Built with a fixed 1920x1080 frame, a 1080x1920 view and rotation 90, matching
        // setDisplayOrientation(90) in surfaceCreated; the overload below rebuilds it from the
        // real sizes.
        drawHelper = new DrawHelper(1920, 1080, 1080, 1920, 90, cameraID, false);
        Log.d(TAG,"View"+previewView.getWidth()+","+previewView.getHeight());
        faceEngine = new FaceEngine();
    }

    public void point() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    public void active() {
        // A separate engine instance does activation only; faceEngine itself is initialised in
        // initVideo.
        FaceEngine engine = new FaceEngine();
        int stust = engine.active(getApplicationContext(),
                Constants.APP_ID,
                Constants.SDK_KEY);
        if (stust == ErrorInfo.MOK) {
            Log.d(TAG, "激活成功！");
        } else if (stust == 90114) {
            Log.d(TAG, "已激活成功！");
        } else {
            Log.d(TAG, "激活失败：" + stust);
        }
    }


    /**
     * Adds ASF_FACE_RECOGNITION to the mask, which faceRead's extractFaceFeature needs;
     * processMask asks for a subset of this mask.
     */
    public void initVideo() {
        // 视频模式，人脸检测、识别、年龄、性别、角度、活体
        int init = faceEngine.init(getApplicationContext(), 0L, 5, 9, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_AGE
                | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS);

        // A failed init is only logged; onPreview still calls the engine on every frame.
        if (init != ErrorInfo.MOK) {
            Log.e(TAG, "初始化视频引擎失败" + init);
        }
    }

    /**
     * Unlike initVideo, passes 0xFFFFFFFFL as the detect mode and leaves ASF_FACE_RECOGNITION out
     * of the mask.
     */
    public void initImage() {
        // 图片模式，人脸检测、年龄、性别、角度、活体
        int init = faceEngine.init(getApplicationContext(), 0xFFFFFFFFL, 5, 9, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_AGE
                | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS);
        if (init != ErrorInfo.MOK) {
            Log.d(TAG, "初始化图片引擎失败");
        }
    }

    public void unInit() {
        int stus = faceEngine.unInit();
        if (stus != ErrorInfo.MOK) {
            Log.e(TAG, "销毁引擎失败：" + stus);
        }
    }

    /**
     * Runs for each preview frame on the thread that opened the camera: detect faces, compute the
     * processMask features, draw a box per face and, if threadcode is 0, hand the same frame to a
     * faceStart worker.
     */
    public void onPreview(byte[] data, Camera camera) {
        // While a worker extracts with the engine, frames are skipped.
        if (threadcode == 1) {
            return;
        }
        Log.d(TAG, "视频采集");
        List<FaceInfo> faceInfoList = new ArrayList<>();
        int stust = faceEngine.detectFaces(data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList);
        Log.d(TAG, previewSize.width + "," + previewSize.height);
        // A failed detection or a frame with no face does nothing further.
        if (stust == ErrorInfo.MOK && faceInfoList.size() > 0) {
            Log.d(TAG, "采集成功");
            // process() works on the faces just found in faceInfoList; the get calls below then
            // read its results.
            stust = faceEngine.process(data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList, processMask);
            if (stust != ErrorInfo.MOK) {
                Log.d(TAG, "无人");
                hasHuman = 0;
                faceRectView.clearFaceInfo();
                return;
            } else {
                Log.d(TAG, "采集信息");
                List<AgeInfo> ageInfoList = new ArrayList<>();
                List<GenderInfo> genderInfoList = new ArrayList<>();
                List<Face3DAngle> face3DAngleList = new ArrayList<>();
                List<LivenessInfo> faceLivenessInfoList = new ArrayList<>();

                int ageCode = faceEngine.getAge(ageInfoList);
                int genderCode = faceEngine.getGender(genderInfoList);
                int face3DAngleCode = faceEngine.getFace3DAngle(face3DAngleList);
                int livenessCode = faceEngine.getLiveness(faceLivenessInfoList);
                // Or-ing the four codes tests them with one comparison: any nonzero code makes the
                // whole value nonzero.
                if ((ageCode | genderCode | face3DAngleCode | livenessCode) != ErrorInfo.MOK) {
                    Log.d(TAG, "采集信息失败");
                    hasHuman = 0;
                    return;
                }
                Log.d(TAG, "采集信息成功");
                if (faceRectView != null && drawHelper != null) {
                    List<DrawInfo> drawInfoList = new ArrayList<>();
                    Log.d(TAG, "绘制边框");
                    // Index i is read from all four lists, so each result list must hold one entry
                    // per face in faceInfoList order; a shorter list makes get throw
                    // IndexOutOfBoundsException.
                    for (int i = 0; i < faceInfoList.size(); i++) {
                        drawInfoList.add(new DrawInfo(faceInfoList.get(i).getRect(), genderInfoList.get(i).getGender(), ageInfoList.get(i).getAge(), faceLivenessInfoList.get(i).getLiveness(), null));
                    }
                    Log.d(TAG, "加载边框");
                    drawHelper.draw(faceRectView, drawInfoList);
                    // Checking for 0 and setting 1 happen on this same thread, so at most one
                    // worker runs at a time; with threadcode at 2 the frame is still drawn but no
                    // worker starts.
                    if (threadcode == 0) {
                        Log.d(TAG + "cc", "开始特征码提取");
                        // The worker gets this frame's array and face list and reads them about 2
                        // seconds later in faceRead.
                        faceStart start = new faceStart(data, faceInfoList, faceFeatureList);
                        threadcode = 1;
                        new Thread(start).start();
                    }
                }
            }
        }
    }

    /**
     * Sizes the drawing from previewSize and the view's laid-out size, so it needs surfaceCreated
     * to have set previewSize.
     */
    public void initCamear(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
        drawHelper = new DrawHelper(previewSize.width, previewSize.height, previewView.getWidth(), previewView.getHeight(), displayOrientation
                , cameraId, isMirror);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (Camera.getNumberOfCameras() > 0) {
                // The front camera is the second; a phone with one camera opens that one.
                mCamera = Camera.open(Math.min(1, Camera.getNumberOfCameras() - 1));
            } else {
                finish();
                return;
            }
            mCamera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

          mCamera.setDisplayOrientation(90);

        mCamera.startPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        // No preview size is set, so this is the size the camera already reports; onPreview and
        // faceRead read every frame at these dimensions.
        Camera.Size size = parameters.getPreviewSize();

        previewSize = size;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            // Installed here rather than in surfaceCreated, which has already set previewSize, so
            // the size exists when onPreview first runs; each call replaces the previous callback.
            mCamera.setPreviewCallback(new PostPreviewCallback());
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    private final class PostPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            onPreview(data, camera);
        }
    }


    /**
     * 获取摄像头旋转角度
     */
    private int getCameraOri(int rotation) {
        // Default degrees for any value outside the four ROTATION_ constants.
        int degrees = rotation * 90;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            //避免出现其他值
            default:
                break;
        }

        // Integer division then multiplication rounds toward zero to a multiple of 90: 135 becomes
        // 90 and -100 becomes -90.
        additionalRotation /= 90;
        additionalRotation *= 90;
        degrees += additionalRotation;

        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Looks up the camera whose id is cameraID, not the one held in mCamera.
        Camera.getCameraInfo(cameraID, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add, then mirror. With orientation 270 and degrees 90, (270+90)%360 is
            // 0 and (360-0)%360 is 0; with degrees 0 it gives 270, then 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: subtract, adding 360 first to keep it non-negative; orientation 90 with
            // degrees 270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Waits 2 seconds, then polls every 2 seconds until hasHuman equals 1; an interrupt in the
     * first sleep is logged and the loop still runs, while one inside the loop ends it.
     */
    class onPick implements Runnable {

        @Override
        public void run() {
            try {
                Thread.currentThread().sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                do {
                    Thread.currentThread().sleep(2000);
                } while (hasHuman != 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    List<FaceFeature> faceFeatureList;

    /**
     * Carries one frame and its faces from onPreview to faceRead on a new thread.
     */
    class faceStart implements Runnable {
        byte[] data;
        List<FaceInfo> faceInfolist;
        List<FaceFeature> featurelist;

        public faceStart(byte[] data, List<FaceInfo> faceInfolist, List<FaceFeature> featurelist) {
            this.data = data;
            this.faceInfolist = faceInfolist;
            this.featurelist = featurelist;
        }

        @Override
        public void run() {
            faceRead(data, faceInfolist, featurelist);
        }
    }

    /**
     * Runs on the worker thread while threadcode is 1; after the first skipped call it extracts
     * one feature per face, converts each to bytes with faceData and writes the list through
     * faceFile.
     */
    public void faceRead(byte[] data, List<FaceInfo> faceInfolist, List<FaceFeature> featurelist) {
        try {
            // onPreview drops every frame during this wait, since threadcode stays 1.
            Thread.currentThread().sleep(2000);
            // 第一次触发只跳过，不提取
            if (thread == 0) {
                thread++;
                return;
            }
            List<FaceFeature> faceFeatureList = new ArrayList<>();
            for (FaceInfo faceInfo : faceInfolist) {//特征码提取
                FaceFeature faceFeature = new FaceFeature();
                // The frame is read at the preview size it was taken at.
                int faceFeatureCode = faceEngine.extractFaceFeature(data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfo, faceFeature);
                // The first failing face ends the run without writing; finally resets threadcode
                // to 0, so the next frame with a face starts a new attempt.
                if (faceFeatureCode != ErrorInfo.MOK) {
                    Log.e(TAG + "cc", "特征提取失败！" + faceFeatureCode);
                    return;
                }
                faceFeatureList.add(faceFeature);
            }
            Log.e(TAG + "cc", "提取特征成功:" + faceFeatureList.size());
            List<byte[]> bytelist = new ArrayList<>();//创建保存集合
            Log.e(TAG + "cc", "创建保存集合");
            try {
                for (FaceFeature item : faceFeatureList) {
                    try {
                        faceData fa = new faceData();
                        byte[] b = fa.getData(item);//获取二进制
                        bytelist.add(b);
                    } catch (Exception ee) {
                        Log.e(TAG + "cc", "特征码提取出错");
                    }
                }
            } catch (Exception r) {
                Log.e(TAG + "cc", "foreach出错");
            }
            facefile = new faceFile();
            // On false the failure is shown and the run returns; finally then resets threadcode to
            // 0 so a later frame retries.
            if (!facefile.fileOut(bytelist)) {
                Log.e(TAG + "cc", "文件写入失败");
                Tools.showInfo(CamearActivion.this, "注册失败！");
                return;
            }

            Tools.showInfo(CamearActivion.this, "注册成功");
            Log.e(TAG + "cc", "注册成功");
            // Set before leaving so finally keeps 2 and onPreview starts no more workers.
            threadcode = 2;

            finsh();
            // Camera and engine are released on the main thread, where onPreview uses them.
            runOnUiThread(successOnUi);
        } catch (Exception e) {
            Log.e(TAG + "cc", "特征提取出错！EE");
            Tools.showInfo(CamearActivion.this, "注册失败！");
            // An exception also ends through success(), so the caller receives result 1 here as
            // well.
            runOnUiThread(successOnUi);
        } finally {
            // Every path that did not store 2 lands on 0, including the first skipped call, so
            // onPreview can start the next worker.
            if (threadcode != 2) {
                threadcode = 0;
            }
        }

    }


    /** success() on the main thread, where the preview frames use the camera and the engine. */
    private final Runnable successOnUi = new Runnable() {
        @Override
        public void run() {
            success();
        }
    };

    /**
     * mCamera is set to null here, so surfaceDestroyed's null check skips a second release, and a
     * camera that surfaceDestroyed released is not used again.
     */
    public void success() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        faceEngine.unInit();
        // The starting activity sees result 1 whether faceRead wrote the file or hit an exception.
        setResult(1);
        finish();
    }

    /**
     * Calls finish() on whichever thread runs it; faceRead calls it from the worker before posting
     * success().
     */
    public void finsh() {
        finish();
    }
}

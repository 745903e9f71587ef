/*
 * Verifies a face against a stored one. A background reader loads saved features and keeps the
 * last as the reference, while front-camera preview frames go to onPreview, which detects,
 * analyses and outlines faces. If no extraction is running, onPreview starts a faceStart thread,
 * which sets the shared threadcode flag to 1 so later frames return early until the flag is reset.
 * The first such thread only waits; later ones extract a feature per face and compare it with the
 * reference, finishing with result 1 on a score of at least 0.75, while the back key finishes with
 * result 0.
 */
package com.example.hongqingting;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.GenderInfo;
import com.arcsoft.face.LivenessInfo;
import com.example.face.DrawHelper;
import com.example.face.DrawInfo;
import com.example.face.FaceRectView;
import com.example.hongqingting.util.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class duibiActivion extends BaseActivity implements SurfaceHolder.Callback {
	private View previewView;
	/*
	 * 预览
	 */
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera mCamera;
	private Camera.Size previewSize; // 当前预览尺寸

	/**
	 * Read by getCameraOri and passed to the fixed DrawHelper, where it is used as a camera index.
	 */
	private Integer cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private FaceRectView faceRectView;
	private FaceEngine faceEngine;
	private int hasHuman;
	private DrawHelper drawHelper;
	private int displayOrientation;
	/**
	 * Extra rotation in degrees; getCameraOri rounds it down to a multiple of 90 before adding it.
	 */
	private int additionalRotation;
	private String filepath = "";
	/**
	 * Reference feature for every comparison, written by the readData thread; it keeps its old
	 * value if the file cannot be read.
	 */
	private FaceFeature faceFeature2;
	/**
	 * 对比引擎日志标记
	 */
	private final static String TAG = "duibiEngine";
	private final static String TAG2 = "duibiEnginecc";
	private static int rotation;
	/**
	 * process使用的功能掩码
	 */
	private static int processMask = FaceEngine.ASF_AGE | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS;
	public static final int ALLOW_PIC_LEN = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camear);
		// The feature file is read concurrently with the setup below; nothing here waits for it to
		// finish.
		new Thread(new readData()).start();
		// Order matters: initUI sets previewView, which initCamear reads, and initCamear creates
		// the engine that initVideo initialises.
		initUI();// 初始化界面
		initCamear();// 初始化相机
		active();// 激活
		initVideo();// 初始化视频引擎

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开时销毁引擎
		unInit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// If the camera was already released, mCamera is null and the exception is caught, so
			// setResult and finish are skipped, but super.onKeyDown still runs.
			try {
				mCamera.setOneShotPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				// Released: surfaceDestroyed must not use it again.
				mCamera = null;
				setResult(0);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 成功反应
	 */
	public void success() {
		// Releases the engine and then the camera before finishing with result 1.
		faceEngine.unInit();
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		setResult(1);
		finish();
	}

	public void initUI() {
		// 获取surfaceview实例，并相应surfaceview生命周期中的回调
		previewView = findViewById(R.id.texture_preview);
		faceRectView = findViewById(R.id.face_rect_view);
		surfaceView = findViewById(R.id.texture_preview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	public void initCamear() {
		// Fixed sizes: a 1920x1080 preview drawn into a 1080x1920 view at 90 degrees, the same
		// angle surfaceCreated sets; the overload below rebuilds it from the real sizes.
		drawHelper = new DrawHelper(1920, 1080, 1080, 1920, 90, cameraID, false);

		Log.d(TAG, "View" + previewView.getWidth() + "," + previewView.getHeight());

		// The field engine is only created here; initVideo must run after this to initialise it.
		faceEngine = new FaceEngine();
	}

	/**
	 * 激活引擎
	 */
	public void active() {

		// Activation uses its own local engine, not the field, and only logs the outcome; setup
		// continues whatever the code.
		FaceEngine faceEngine = new FaceEngine();
		int activeCode = faceEngine.active(getApplicationContext(), "YOUR_APP_ID", "YOUR_SDK_KEY");
		if (activeCode == ErrorInfo.MOK) {
			Log.d(TAG, "激活成功！");

		} else if (activeCode == ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
			Log.d(TAG, "已激活成功！");

		} else {
			Log.d(TAG, "激活失败：" + activeCode);

		}

	}

	/**
	 * 初始化视频引擎（检测模式0L，方向优先级5）
	 */
	public void initVideo() {
		// Unlike initImage, this mask includes face recognition, which the feature extraction and
		// comparison calls use; failure is only logged.
		int error = faceEngine.init(getApplicationContext(), 0L,
				5, 9, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_AGE
						| FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS);
		if (error != ErrorInfo.MOK) {

			Log.e(TAG, "初始化视频引擎失败" + error);
		}
	}

	/**
	 * 初始化图片引擎（检测模式4294967295L，方向优先级5）
	 */
	public void initImage() {
		// Same arguments as initVideo but with a different detect mode and without the recognition
		// bit.
		int error = faceEngine.init(getApplicationContext(), 4294967295L,
				5, 9, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_AGE
						| FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS);
		if (error != ErrorInfo.MOK) {

			Log.d(TAG, "初始化图片引擎失败");
		}
	}

	/**
	 * 销毁引擎
	 */
	public void unInit() {
		int error = faceEngine.unInit();
		if (error != ErrorInfo.MOK) {

			Log.e(TAG, "销毁引擎失败：" + error);
		}
	}

	/**
	 * 预览监听
	 *
	 * @param nv21
	 * @param camera
	 */
	public void onPreview(final byte[] nv21, final Camera camera) {
		// 提取线程使用引擎时跳过预览帧
		if (threadcode == 1) {
			return;
		}
		Log.d(TAG, "视频采集");
		// Per frame: detect faces, run process for the attributes, read the four attribute lists,
		// draw one box per face, then start extraction if the flag is free; any failing step ends
		// the frame.
		List<FaceInfo> faceInfoList = new ArrayList<>();
		/**
		 * 进行人脸检测
		 */
		int code = faceEngine.detectFaces(nv21, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21,
				faceInfoList);
		Log.d(TAG, previewSize.width + "," + previewSize.height);
		// An error or an empty face list skips the frame silently, leaving the previously drawn
		// boxes in place.
		if (code == ErrorInfo.MOK && faceInfoList.size() > 0) {
			// Attributes are processed with processMask, whose bits are all among those initVideo
			// enables.
			Log.d(TAG, "采集成功");
			// 处理人脸属性（成功的标识为0）
			if (faceEngine.process(nv21, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList,
					processMask) != ErrorInfo.MOK) {

				Log.d(TAG, "无人");
				hasHuman = 0;
				faceRectView.clearFaceInfo();
			} else {
				// 年龄检测信息
				Log.d(TAG, "采集信息");
				List<AgeInfo> ageInfoList = new ArrayList<>();
				// 性别检测信息
				List<GenderInfo> genderInfoList = new ArrayList<>();
				// 人脸偏转角度信息
				List<Face3DAngle> face3DAngleList = new ArrayList<>();
				// 人脸活体检测信息
				List<LivenessInfo> faceLivenessInfoList = new ArrayList<>();
				// 信息采集（当前为年龄信息、性别信息、人脸偏转角度信息、活体信息）
				code = faceEngine.getAge(ageInfoList);
				// Since success is 0, OR-ing the four codes gives nonzero if any getter failed;
				// for example 0|0|2|0 = 2 takes the failure branch.
				code |= faceEngine.getGender(genderInfoList);
				code |= faceEngine.getFace3DAngle(face3DAngleList);
				code |= faceEngine.getLiveness(faceLivenessInfoList);
				// 信息采集是否成功
				if (code != ErrorInfo.MOK) {
					Log.d(TAG, "采集信息失败");
					hasHuman = 0;
					return;
				} else {
					Log.d(TAG, "采集信息成功");
				}
				if (faceRectView != null && drawHelper != null) {
					List<DrawInfo> drawInfoList = new ArrayList<>();

					Log.d(TAG, "绘制边框");
					// Index i is used across all four lists, so each must hold one entry per
					// detected face in the same order.
					for (int i = 0; i < faceInfoList.size(); i++) {
						/** 放入list中 **/
						drawInfoList.add(new DrawInfo(faceInfoList.get(i).getRect(), genderInfoList.get(i).getGender(),
								ageInfoList.get(i).getAge(), faceLivenessInfoList.get(i).getLiveness(), null));
					}
					Log.d(TAG, "加载边框");
					drawHelper.draw(faceRectView, drawInfoList);
					Log.d(TAG2, threadcode + "");
					// Zero means no extraction is running, so this frame starts one.
					if (threadcode == 0) {
						Log.d(TAG2, "开始特征码提取");
						// A fresh list for each attempt; the worker thread writes its features
						// into this instance.
						faceFeatureList = new ArrayList<>();
						new Thread(new faceStart(nv21, faceInfoList, faceFeatureList)).start();
					}
				}
			}
		}
	}

	public void initCamear(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {

		// Needs previewSize, which is set only in surfaceCreated, plus the view's current size.
		drawHelper = new DrawHelper(previewSize.width, previewSize.height, previewView.getWidth(),
				previewView.getHeight(), displayOrientation, cameraId, isMirror);

	}

	/**
	 * Forwards each preview frame to onPreview; installed in surfaceChanged.
	 */
	private final class PostPreviewCallback implements Camera.PreviewCallback {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			onPreview(data, camera);

		}
	}

	/**
	 * 创建实例后立即调用
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 创建Camera实例
		try {
			// An IOException from setPreviewDisplay is only logged and preview still starts;
			// previewSize is read right after startPreview.
			if (Camera.getNumberOfCameras() > 0) {
				// 打开摄像头（前置为第二个；只有一个摄像头时打开它）
				mCamera = Camera.open(Math.min(1, Camera.getNumberOfCameras() - 1));
			} else {
				finish();
				return;
			}
			// 设置预览

			mCamera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 设置预览方向
		mCamera.setDisplayOrientation(90);

		// 开启预览
		mCamera.startPreview();

		previewSize = mCamera.getParameters().getPreviewSize();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (mCamera != null) {
			// Each call installs a new callback, replacing any earlier one; this runs after
			// surfaceCreated, so frames reach onPreview only once previewSize is set.
			mCamera.setPreviewCallback(new PostPreviewCallback());
		}
	}

	/**
	 * 销毁后释放相机
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check covers a camera already released by the back key or by success.
		if (mCamera != null) {
			// 停止预览
			mCamera.stopPreview();
			// 释放相机
			mCamera.release();
			mCamera = null;
		}
	}

	private int getCameraOri(int rotation) {
		// Example: ROTATION_90 gives 90; additionalRotation 100 becomes 90, so degrees is 180. A
		// front camera with orientation 270 gives (270+180)%360 = 90, mirrored to 270; a back
		// camera with orientation 90 gives (90-180+360)%360 = 270.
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
		// Unknown values keep rotation*90 from the first line.
		default:
			break;
		}
		// 得到图像正的方向
		additionalRotation /= 90;
		// The rounded value is written back to the field, so it persists for later calls.
		additionalRotation *= 90;
		degrees += additionalRotation;
		// 竖屏
		int result;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraID, cameraInfo);
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (cameraInfo.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			result = (cameraInfo.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * 人脸提取
	 */
	public int faceRead(byte[] data, List<FaceInfo> faceInfolist, List<FaceFeature> featurelist) {

		// Sleeps two seconds, then extracts one feature per face from the same frame into
		// featurelist; returns 0 when all succeed and 1 at the first failure or on any exception,
		// possibly leaving earlier features in the list.
		try {
			Thread.sleep(2000);
			for (FaceInfo faceInfo : faceInfolist) {
				// 创建一个变量用于存储提取到的特征

				FaceFeature feature = new FaceFeature();
				int code = faceEngine.extractFaceFeature(data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfo, feature);
				if (code != ErrorInfo.MOK) {

					Log.e(TAG2, "特征提取失败！" + code);
					return 1;

				} else {
					// 提取到的特征存放在featurelist变量中
					featurelist.add(feature);
				}

			}
			Log.e(TAG2, "提取特征成功" + featurelist.size());
			return 0;
		} catch (Exception e) {

			Log.e(TAG2, "特征提取出错！");
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Its constructor runs on the caller's thread and claims the engine by setting threadcode to 1
	 * before start is called.
	 */
	class faceStart implements Runnable {

		byte[] data;
		List<FaceInfo> faceInfolist;
		List<FaceFeature> featurelist;

		public faceStart(byte[] data, List<FaceInfo> faceInfolist, List<FaceFeature> featurelist) {
			this.data = data;
			this.faceInfolist = faceInfolist;
			this.featurelist = featurelist;
			threadcode = 1;
		}

		@Override
		public void run() {

			try {

				// threadface is static, so only the first worker in the process, across activity
				// instances, just waits two seconds and frees the flag; later ones extract and
				// compare.
				if (threadface == 0) {
					Log.d(TAG2, "第一次延迟");
					Thread.sleep(2000);
					threadcode = 0;
					threadface++;
				} else {
					// 人脸采集
					int code = faceRead(data, faceInfolist, featurelist);
					Log.d(TAG2, "code:" + code);
					Log.d(TAG2, "featurelist" + featurelist.size());
					// Each feature is compared in turn; duibi resets threadcode itself, so it is
					// not reset here.
					if (code == 0) {
						for (FaceFeature faceFeature : featurelist) {
							// 人脸比对
							Log.d(TAG2, "开始对比");

							duibi(faceFeature);

						}
					} else {
						Log.d(TAG2, "对比失败(1)" + code);
						// Extraction failed: free the flag so a later frame can retry.
						threadcode = 0;

						ShowToast("对比失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including an interrupted sleep, frees the flag too.
				threadcode = 0;

			}
		}

	}

	/**
	 * 人脸特征码比对
	 */
	public void duibi(FaceFeature faceFeature1) {
		// 创建相似度变量

		FaceSimilar faceSimilar = new FaceSimilar();
		// 进行特征比对
		int code = faceEngine.compareFaceFeature(faceFeature1, faceFeature2, faceSimilar);
		// Example: a score of 0.82 reaches the 0.75 threshold and finishes via success on the UI
		// thread; 0.60 shows a failure toast. threadcode is reset on every path so later frames
		// can retry.
		if (code == ErrorInfo.MOK) {
			float scale = faceSimilar.getScore();
			threadcode = 0;
			Log.d(TAG2, threadcode + "");
			Log.d(TAG2, "相似度：" + scale);
			float baseScale = 0.75f;
			// 相似度不小于0.75的时候判断为同一个人
			if (scale < baseScale) {
				Log.d(TAG2, "对比失败");
				ShowToast("对比失败");
			} else {
				Log.d(TAG2, "对比成功");

				ShowToast("对比成功！");
				// 在主线程结束，预览帧也在主线程使用相机和引擎
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						success();
					}
				});
			}

		} else {
			Log.e(TAG2, "对比失败" + code);
			threadcode = 0;
			ShowToast("对比失败");
		}

	}

	/**
	 * 特征值比对
	 */
	private void duibiValue(FaceFeature fuceFeature1, FaceFeature faceFeature2) {

		// scale stays 0 unless compareFaceFeature returns MOK.
		float scale = 0;
		FaceSimilar faceSimilar = new FaceSimilar();
		// 进行特征比对
		int code = faceEngine.compareFaceFeature(fuceFeature1, faceFeature2, faceSimilar);
		if (code == ErrorInfo.MOK) {
			scale = faceSimilar.getScore();
		}

	}

	/**
	 * 1 while a faceStart worker owns the engine, 0 otherwise; volatile because worker threads
	 * write it and every preview frame reads it.
	 */
	private static volatile int threadcode = 0;// 人脸获取开关
	List<FaceFeature> faceFeatureList;
	/**
	 * Incremented once by the first worker; only whether it is still zero matters.
	 */
	private static int threadface = 0;

	class readData implements Runnable {

		@Override
		public void run() {

			try {
				faceFile facefile = new faceFile();
				// readObjectFile returns null on any read failure; the loop then throws, and the
				// catch logs the failure.
				List<byte[]> bytelist = facefile.readObjectFile();

				// Each element overwrites faceFeature2, so only the last stored record becomes the
				// reference; an empty list leaves it unchanged.
				for (byte[] byte1 : bytelist) {
					// 读取文件值
					faceFeature2 = new FaceFeature(byte1);
				}

				Log.d(TAG2, "文件读取成功");

			} catch (Exception e) {

				Log.d(TAG2, "文件读取失败");
				e.printStackTrace();

			}

		}
	}

}

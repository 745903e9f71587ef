/*
 * Robolectric tests of the two camera screens, CamearActivion and duibiActivion. Each test builds
 * a screen and brings its preview surface up by calling the SurfaceHolder callbacks by hand, as a
 * window would. It then checks that the camera is previewing, feeds one frame, and looks in the
 * log for the engine's activation failure with code 90113. Leaving the screen must finish it, and
 * destroying the surface must release the camera.
 */
package com.example.hongqingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.face.FaceRectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {

	@Before
	public void setUp() {
		// Registers a front camera under id 1 before any screen opens a camera.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		TestSupport.start();
	}

	/** Brings the preview surface up, as the screen's window would, and feeds the camera one frame. */
	private static ShadowSurfaceView.FakeSurfaceHolder preview(Activity screen) {
		// The preview SurfaceView's fake holder, whose callbacks the screen registered when it was
		// built.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.texture_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			// The size 1080 × 1920 is passed as the surface change.
			callback.surfaceChanged(holder, 0, 1080, 1920);
		}
		// The screen keeps its camera in the private field mCamera, read here by reflection.
		Camera camera = ReflectionHelpers.getField(screen, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		// 1920 × 1080 × 3 / 2 = 3,110,400 bytes, the size of one 4:2:0 YUV frame at that
		// resolution.
		shadowOf(camera).invokePreviewCallback(new byte[1920 * 1080 * 3 / 2]);
		assertTrue(screen.findViewById(R.id.face_rect_view) instanceof FaceRectView);
		return holder;
	}

	/**
	 * True only when an entry under the tag has exactly this message.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void registrationShowsThePreviewAndTheLicenceRefusalThenGoesBack() {
		Activity screen = Robolectric.buildActivity(CamearActivion.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = preview(screen);
		assertTrue(logged("CamearEngine", "激活失败：90113"));
		// The system back press finishes the registration screen.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		Camera camera = ReflectionHelpers.getField(screen, "mCamera");
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// Destroying the surface after finishing releases the camera the screen had opened.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void comparisonShowsThePreviewAndTheLicenceRefusalThenGoesBack() {
		Activity screen = Robolectric.buildActivity(duibiActivion.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = preview(screen);
		assertTrue(logged("duibiEngine", "激活失败：90113"));
		Camera camera = ReflectionHelpers.getField(screen, "mCamera");
		// The comparison screen is left through a back key-down event rather than onBackPressed.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertTrue(shadowOf(camera).isReleased());
		// After release the comparison screen also clears its camera field.
		assertEquals(null, ReflectionHelpers.getField(screen, "mCamera"));
	}

	@Test
	public void aPhoneWithOneCameraOpensItAndOneWithoutGoesBack() {
		Camera.CameraInfo only = new Camera.CameraInfo();
		only.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Replaces the setUp camera with a single front camera at id 0.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, only);
		preview(Robolectric.buildActivity(CamearActivion.class).setup().get());
		// With only one camera, the screen opens id 0.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// With no camera at all, the surface is brought up by hand without feeding a frame,
		// because there is no camera to check. The screen finishes itself.
		ShadowCamera.clearCameraInfo();
		Activity screen = Robolectric.buildActivity(duibiActivion.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.texture_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 1080, 1920);
		}
		assertTrue(screen.isFinishing());
	}
}

/*
 * Drives the student running tab, SportFragmentGD, through whole runs with fixes sent by
 * TestSupport.fix, and checks the distance, speed, calories, saved rows, uploaded route, kilometre
 * sounds, route points, face screens, area checks, GPS icon and resume after a cut-off. setUp
 * binds a student and waits for the points of event "3", the area run type "1" and the three
 * plans. It then stores a weight of 60 and takes the sport tab. startRun and endRun press the same
 * start control, and fix waits until the fragment has kept the point, so each test moves in step
 * with the fragment's background location handling.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongqingting.bean.RunDataItem;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.TeaUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SportTest {
	private ReplacementServer server;
	private Pedometer tabs;
	private SportFragmentGD sport;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		tabs = (Pedometer) TestSupport.bind(TestSupport.start(), "20180001,张三,student,123456", BindingTest.STUDENT);
		await(() -> MainActivity.db.serachPointsByEventno("3").size() == 1 && MainActivity.db.serachGroundruntype("1").length() > 0
				&& MainActivity.db.serachrunplanall().size() == 3);
		MainActivity.db.updateUserWeight("60");
		sport = TestSupport.tab(tabs, SportFragmentGD.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A fix the run keeps. */
	private void fix(double lat, double lng) throws Exception {
		// Only for fixes the run keeps: a dropped fix never raises the count, and the wait would
		// not end.
		int points = sport.pointList.size();
		TestSupport.fix(lat, lng, 5);
		await(() -> sport.pointList.size() == points + 1);
	}

	/** Presses Start, picks the plan and lets the 3-2-1 countdown run. */
	private void startRun(int plan) {
		tabs.findViewById(R.id.relativeLayout_startSport).performClick();
		// The index picks the plan type from the list; at index 1 a second list opens, and its
		// first item is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(plan);
		if (plan == 1) {
			assertEquals("田径场", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		TextView counter = (TextView) sport.alertDialog.findViewById(R.id.tv_show_count);
		// The countdown steps once a second: after 1 s the counter reads "2", and 3 s later the
		// safety notice is up.
		TestSupport.idleFor(1);
		assertEquals("2", counter.getText().toString());
		TestSupport.idleFor(3);
		assertEquals("跑步开始请先热身运动,过程中注意不要拉伤", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss(); // as its timer does after 3 s
	}

	private RunDataItem endRun() throws Exception {
		tabs.findViewById(R.id.relativeLayout_startSport).performClick();
		TestSupport.idle();
		// The stop press saves the newest run and uploads it; the run's status leaves "0" only
		// once the server's verdict is stored.
		await(() -> !MainActivity.db.serachrunAllData().get(0).getStatus().equals("0"));
		return MainActivity.db.serachrunAllData().get(0);
	}

	private String text(int id) {
		return ((TextView) sport.view.findViewById(id)).getText().toString();
	}

	@Test
	public void mapCentresOnTheFirstFixAndAsksForGpsWhenItIsOff() throws Exception {
		TestSupport.fix(30.0005, 120.0005, 5);
		// The exact comparison holds because the camera target is set from the fix itself.
		await(() -> sport.aMap.getCameraPosition().target.latitude == 30.0005);
		assertEquals(R.drawable.icon_marka, sport.aMap.getMapScreenMarkers().get(0).getIcon().getResourceId());

		// With the GPS provider off, the next start shows a toast and opens the location settings
		// screen.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Pedometer again = (Pedometer) TestSupport.start();
		TestSupport.idle();
		assertEquals("系统检测到未开启GPS定位服务", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
	}

	@Test
	public void startNeedsAPlanThatFitsNow() {
		MainActivity.db.deletePlan();
		tabs.findViewById(R.id.relativeLayout_startSport).performClick();
		TestSupport.idle();
		assertEquals("您还没有下载运动计划,请先下载运动计划", ShadowToast.getTextOfLatestToast());
		// This plan's dates and hours lie in a past year, so none of the stored plans fits the
		// current time.
		MainActivity.db.insertPlan("1.5-6.0", "1", "1.2-5.5", "2000", "1600", "9", "1", "旧计划", "2000-01-01", "2000-12-31",
				"00:00", "23:59", "0123456");
		tabs.findViewById(R.id.relativeLayout_startSport).performClick();
		TestSupport.idle();
		assertEquals("没有适合当前时间段的跑步计划！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeRunIsSavedUploadedAndShownWithItsVerdict() throws Exception {
		startRun(0);
		for (int i = 0; i < 5; i++) {
			// Each step adds 0.0009° of latitude, about 100 m, so the four gaps give the 0.40 km
			// checked below.
			fix(30 + i * 0.0009, 120);
			TestSupport.idleFor(27);
		}
		assertEquals("0.40", text(R.id.tv_distance));
		assertEquals(6.24, Double.parseDouble(text(R.id.tv_recorder_speed)), 0.05);
		assertEquals("24.9", text(R.id.tv_recorder_cal));
		// The track file for resuming exists during the run, and both resume files are gone after
		// it ends.
		assertTrue(new File(CONSTANT.AppReloadTrack).exists());
		RunDataItem run = endRun();
		assertEquals("0.40", run.getDistance());
		assertEquals("150.0", run.getTime());
		assertEquals("2", run.getStatus());
		// The route is stored TEA-encrypted and read back as ISO-8859-1 bytes for decryption; its
		// five points are joined by "@".
		String route = new TeaUtils().decryptByTea(MainActivity.db.serachrunway(run.getBegintime(), run.getEndtime()).getBytes("ISO-8859-1"));
		assertEquals(5, route.split("@").length);
		assertEquals(route, server.runs.get(0).getString("location"));
		assertTrue(sport.aMap.getPolylines().isEmpty());
		assertFalse(new File(CONSTANT.AppReload).exists() || new File(CONSTANT.AppReloadTrack).exists());
		RunListActivity list = Robolectric.buildActivity(RunListActivity.class).setup().get();
		assertEquals("路程未达标", ((TextView) list.findViewById(R.id.tv_upload_status)).getText().toString());
	}

	@Test
	public void longRunPlaysTheKmSoundsShowsThePlanDoneHintAndKeepsItsHours() throws Exception {
		startRun(0);
		fix(30, 120);
		// An hour with no fixes pushes the chronometer past 01:00:00 before the distance builds
		// up.
		TestSupport.idleFor(3600);
		for (int i = 1; i <= 21; i++) {
			fix(30 + i * 0.0009, 120);
			if (i == 10) {
				// This extra fix at accuracy 20 is dropped, so it is sent directly instead of
				// through fix, which would wait for it.
				TestSupport.fix(30 + i * 0.0009, 120, 20); // past 1 km, a fix dropped for its accuracy
			}
		}
		TestSupport.idleFor(3);
		assertTrue(text(R.id.chronometer1).startsWith("01:01:"));
		assertEquals("恭喜您,跑步计划完成,可以上传数据", text(R.id.tv_tishi));
		Field pool = SportFragmentGD.class.getDeclaredField("sp");
		pool.setAccessible(true);
		// The SoundPool is a static field, so it is read with a null instance.
		SoundPool sounds = (SoundPool) pool.get(null);
		// The 1 km sound plays exactly once, 2.1 km reaches the 2 km sound, and the 3 km sound
		// never plays.
		assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.onekm).size());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.twokm));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.threekm));
		RunDataItem run = endRun();
		assertEquals("2.10", run.getDistance());
		assertEquals(3672, Double.parseDouble(run.getTime()), 1);
		assertEquals("4", run.getStatus());
	}

	@Test
	public void routeRunPassesItsPointsAndMarksTheMissedRequiredOne() throws Exception {
		startRun(2);
		fix(30.0010, 120.0010);
		// Reaching the first route point vibrates for 500 ms and moves pointcount to 2.
		assertEquals(500, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(2, sport.pointcount);
		fix(30.0020, 120.0010);
		fix(30.0030, 120.0010);
		assertEquals(3, sport.pointcount);
		// The marker third from the end shows the passed-point icon.
		assertEquals(R.drawable.img_point_pass, sport.aMap.getMapScreenMarkers().get(sport.aMap.getMapScreenMarkers().size() - 3)
				.getIcon().getResourceId());
		endRun();
		// In the saved row, field 5 is "0" for a route whose required point was missed.
		assertEquals("0", MainActivity.db.serachrunData(1).split(",")[5]);
	}

	@Test
	public void reachingAFacePointOpensTheFaceScreenOnce() throws Exception {
		startRun(2);
		fix(30.0010, 120.0010);
		fix(30.0030, 120.0010);
		fix(30.0030, 120.0040);
		await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		assertEquals(CamearActivion.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// A second fix at the face point starts no further screen.
		fix(30.0030, 120.0040);
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		File face = new File(faceFile.filePath);
		face.getParentFile().mkdirs();
		// With a stored face file, the same point opens the comparison screen instead of the
		// capture screen; finally removes the file and its two parent folders.
		new faceFile().fileOut(new java.util.ArrayList<>(java.util.Arrays.asList(new byte[] { 1, 2 })));
		try {
			endRun();
			startRun(2);
			fix(30.0010, 120.0010);
			fix(30.0030, 120.0010);
			fix(30.0030, 120.0040);
			await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
			assertEquals(duibiActivion.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		} finally {
			face.delete();
			face.getParentFile().delete();
			face.getParentFile().getParentFile().delete();
		}
	}

	@Test
	public void areaRunDropsTheFixesOutsideItsArea() throws Exception {
		startRun(1);
		fix(30.0010, 120.0010);
		// This fix lies outside the area, so only a toast follows and the point is not kept: two
		// points remain after the next fix inside.
		TestSupport.fix(30.0050, 120.0010, 5);
		await(() -> "您不在区域内,运动无效".equals(ShadowToast.getTextOfLatestToast()));
		fix(30.0015, 120.0020);
		assertEquals(2, sport.runpointlist.size());
		assertTrue(sport.aMap.getPolylines().size() > 1);
	}

	@Test
	public void eachRunStartsWithoutTheAreaOfTheOneBeforeAndMayEndWithoutAFix() throws Exception {
		startRun(1);
		RunDataItem empty = endRun();
		assertEquals("0.00", empty.getDistance());
		// An area run with no fix still saves a row, with 0.00 km and no route.
		assertEquals(null, MainActivity.db.serachrunway(empty.getBegintime(), empty.getEndtime()));
		// Two runs within the same second would share a key.
		Thread.sleep(1000); // runs are told apart by their start and end second
		startRun(2);
		fix(30.0010, 120.0010);
		fix(30.0030, 120.0010);
		assertEquals(3, sport.pointcount);
		endRun();
		Thread.sleep(1000);
		startRun(0);
		fix(30.0030, 120.0010);
		endRun();
		assertEquals(3, server.runs.size());
		// The free run's uploaded route does not carry the previous route run's point name "p2".
		assertFalse(server.runs.get(2).getString("location").contains("p2"));
	}

	@Test
	public void gpsIconFollowsTheAccuracyOfEachFix() throws Exception {
		startRun(0);
		ImageView icon = (ImageView) sport.view.findViewById(R.id.tv_gps);
		// Accuracies of 12, 10, 8 and 5 metres step the icon up from low to high.
		float[] accuracies = { 12, 10, 8, 5 };
		int[] icons = { R.drawable.run_gps_mlow, R.drawable.run_gps_middle, R.drawable.run_gps_mhigh, R.drawable.run_gps_high };
		for (int i = 0; i < accuracies.length; i++) {
			int expected = icons[i];
			TestSupport.fix(30, 120, accuracies[i]);
			await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == expected);
		}
		// At accuracy 20 a toast reports the accuracy and the fix is not kept, so the list keeps
		// its four points.
		TestSupport.fix(30, 120, 20);
		await(() -> "当前定位精度:20.0".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, sport.pointList.size());
	}

	@Test
	public void aRunCutOffResumesWithinFiveMinutes() throws Exception {
		startRun(2);
		fix(30.0010, 120.0010);
		fix(30.0020, 120.0010);
		TestSupport.idleFor(3);
		// the app dies
		sport.handler.removeCallbacksAndMessages(null);
		sport.mLocationClient.stopLocation();
		// The resume file is backdated 10 s, well within the five-minute window.
		new File(CONSTANT.AppReload).setLastModified(System.currentTimeMillis() - 10_000);
		Pedometer again = (Pedometer) TestSupport.start();
		AlertDialog restore = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您好像有未完成的跑步记录,是否恢复?", shadowOf(restore).getMessage().toString());
		restore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		SportFragmentGD resumed = TestSupport.tab(again, SportFragmentGD.class);
		assertEquals("结束", ((TextView) resumed.view.findViewById(R.id.tv_fragment_sport_action)).getText().toString());
		assertEquals(2, resumed.pointList.size());
		assertEquals(2, resumed.pointcount);
		// Two points were passed, so only "p3" is still needed.
		assertEquals("[p3]", resumed.needpointlist.toString());
		TestSupport.idleFor(3);
		// After 3 s the points file is written again and still lists the passed "p1".
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(CONSTANT.AppReloadpoints).toPath()), "UTF-8").contains("p1"));

		// a cut-off run older than five minutes is dropped
		resumed.handler.removeCallbacksAndMessages(null);
		// 400 s is past the 300 s window, so restoring is refused and the resume file is deleted.
		new File(CONSTANT.AppReload).setLastModified(System.currentTimeMillis() - 400_000);
		TestSupport.start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("您需要在五分钟内恢复跑步记录", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(CONSTANT.AppReload).exists());
	}

	@Test
	public void theBackgroundNotificationShowsWhileStopped() {
		ActivityController<Pedometer> controller = Robolectric.buildActivity(Pedometer.class).setup();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		controller.pause().stop();
		// Notification 2001 is posted while the screen is stopped and cancelled when it resumes.
		assertEquals("正在后台运行", shadowOf(notifications).getNotification(2001).extras.getString("android.text"));
		controller.start().resume();
		assertEquals(null, shadowOf(notifications).getNotification(2001));
	}
}

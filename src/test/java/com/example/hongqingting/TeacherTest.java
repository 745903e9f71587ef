/*
 * Tests teacher accounts: the teacher running tab with its proof photo, resume and location
 * failure, the web portal with its error toasts and QR check-in, the tile grid driven by the
 * school's flags, and the me tab. The PostedWebView shadow records what a WebView posted, so the
 * portal's URL and form can be replayed against the server. setUp binds teacher T001 and waits for
 * the plans and for the "kaoqinguanli" flag to be "1". clients() is read before and after steps to
 * check that they add or release exactly the expected number of clients.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static com.example.hongqingting.TestSupport.clients;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.TeaUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class TeacherTest {
	/**
	 * The sign-on answer used for binding: role, profile, school number, teacher number and school
	 * name.
	 */
	static final String TEACHER = "teacher|姓名:王老师,性别:女,10001,T001,示例大学";
	private ReplacementServer server;
	private Pedometer tabs;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		tabs = (Pedometer) TestSupport.bind(TestSupport.start(), "T001,王老师,teacher,teach01", TEACHER);
		await(() -> MainActivity.db.serachrunplanall().size() == 3 && MainActivity.db.serachSysteminfo("kaoqinguanli").equals("1"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A fix of the run, taken on the main thread. */
	private static void fix(TeacherFragmentSport sport, double lat, double lng) throws Exception {
		// Unlike the student test, the fix is handled on the main thread, so draining the looper
		// is enough and the count can be asserted directly.
		int points = sport.pointList.size();
		TestSupport.fix(lat, lng, 5);
		TestSupport.idle();
		assertEquals(points + 1, sport.pointList.size());
	}

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/** Presses Start and lets the 3-2-1 countdown and the safety notice pass. */
	private void startRun() {
		tabs.findViewById(R.id.tv_fragment_sport_action).performClick();
		TestSupport.idleFor(4);
		assertEquals("跑步开始请先热身运动,过程中注意不要拉伤", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** Presses End: the run is saved and the camera is asked for the proof photo. */
	private Intent endRun() {
		tabs.findViewById(R.id.tv_fragment_sport_action).performClick();
		Intent camera = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	@Test
	public void runOfOverAnHourIsSavedWithItsStampedProofPhotoAndUploaded() throws Exception {
		TeacherFragmentSport sport = TestSupport.tab(tabs, TeacherFragmentSport.class);
		int idle = clients();
		startRun();
		// Starting a run adds no client.
		assertEquals(idle, clients());
		fix(sport, 30, 120);
		// Two fixes at the same place give zero distance and zero speed.
		fix(sport, 30, 120);
		TestSupport.idleFor(2);
		assertEquals("0.0", text(R.id.tv_distance));
		assertEquals("0.0", text(R.id.tv_recorder_speed));
		TestSupport.idleFor(3600);
		for (int i = 1; i <= 17; i++) {
			// Each step adds about 100 m of latitude, so 17 steps give 1.70 km.
			fix(sport, 30 + i * 0.0009, 120);
		}
		TestSupport.idleFor(2);
		assertEquals("1.70", text(R.id.tv_distance));
		assertEquals("恭喜您,跑步计划完成,可以上传数据", text(R.id.tv_tishi));
		// About 3661 s have passed, so 1.7 km gives roughly 1.67 km/h.
		assertEquals(1.7 / (3661 / 3600.0), Double.parseDouble(text(R.id.tv_recorder_speed)), 0.02);

		Intent camera = endRun();
		assertEquals("content://com.example.hongqingting.fileprovider/photo/temp.jpg",
				camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		String row = MainActivity.db.serachrunData().get(0);
		assertEquals("852", row.split(",")[4]);
		assertEquals(3663, Double.parseDouble(row.split(",")[3]), 3);
		// The teacher route stores "lat|lng" items, and the first item is the first fix.
		String route = new TeaUtils().decryptByTea(MainActivity.db.serachrunway(row.split(",")[0], row.split(",")[1]).getBytes("ISO-8859-1"));
		assertEquals("30.0|120.0", route.split(",")[0]);

		// A real image stands in for the camera's output at the path the capture intent named.
		Files.copy(new File("src/main/res/mipmap/img_add.png").toPath(), new File(CONSTANT.IMAGPATH, "temp.jpg").toPath());
		shadowOf(tabs).receiveResult(camera, Activity.RESULT_OK, null);
		File proof = new File(CONSTANT.IMAGPATH, "T001-" + row.split(",")[1] + ".jpg");
		TestSupport.fix(30.002, 120, 5);
		// The proof photo, named by teacher number and end stamp, is only written after the next
		// fix arrives, and then one client fewer remains.
		await(proof::exists);
		assertEquals(idle - 1, clients());
		// A later fix does not write the proof again once it has been deleted; the 300 ms pause
		// gives background work time to show otherwise.
		proof.delete();
		TestSupport.fix(30.003, 120, 5);
		Thread.sleep(300);
		TestSupport.idle();
		assertFalse(proof.exists());
		// A proof file is put back so the upload has a photo to send.
		Files.copy(new File("src/main/res/mipmap/img_add.png").toPath(), proof.toPath());

		RunListActivity list = Robolectric.buildActivity(RunListActivity.class).setup().get();
		list.findViewById(R.id.textupload).performClick();
		await(() -> server.runs.size() == 1 && server.photos.containsKey(proof.getName()));
		assertEquals(route, server.runs.get(0).getString("location"));
	}

	@Test
	public void runEndedWithoutAFixOrWithoutAPhotoSaysSo() throws Exception {
		TestSupport.tab(tabs, TeacherFragmentSport.class);
		startRun();
		Intent camera = endRun();
		// The run is saved even though it ended without a fix.
		assertEquals(1, MainActivity.db.serachRundatatimes());
		shadowOf(tabs).receiveResult(camera, Activity.RESULT_CANCELED, null);
		TestSupport.idle();
		assertEquals("拍照不成功,可能导致成绩被取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCutOffRunResumesWithinFiveMinutes() throws Exception {
		// A controller of its own lets this test destroy the screen.
		ActivityController<Pedometer> cut = Robolectric.buildActivity(Pedometer.class).setup();
		tabs = cut.get();
		TeacherFragmentSport sport = TestSupport.tab(tabs, TeacherFragmentSport.class);
		startRun();
		fix(sport, 30, 120);
		fix(sport, 30.0009, 120);
		TestSupport.idleFor(2);
		// the run's client and loop go with the screen
		cut.destroy();
		// This fix arrives after the screen is gone and is not recorded: the resumed run has the
		// earlier two points.
		TestSupport.fix(30.0018, 120, 5);
		TestSupport.idleFor(2);
		Pedometer again = (Pedometer) TestSupport.start();
		AlertDialog restore = ShadowAlertDialog.getLatestAlertDialog();
		restore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		TeacherFragmentSport resumed = TestSupport.tab(again, TeacherFragmentSport.class);
		assertEquals(2, resumed.pointList.size());
		assertEquals(30.0009, resumed.pointList.get(1).latitude, 1e-9);
		assertEquals("结束", ((TextView) resumed.view.findViewById(R.id.tv_fragment_sport_action)).getText().toString());
	}

	@Test
	public void aFailedFixHidesStartAndSaysSo() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Pedometer denied = Robolectric.buildActivity(Pedometer.class).setup().get();
		await(() -> "定位失败,请开启定位权限".equals(ShadowToast.getTextOfLatestToast()));
		// A failed fix hides the start control as well as showing the toast.
		assertEquals(View.GONE, denied.findViewById(R.id.tv_fragment_sport_action).getVisibility());
	}

	@Test
	public void portalLoadsAndItsScanLinkChecksInOnce() throws Exception {
		MainActivity.db.insertUrlAddress(server.address() + "portal");
		Pedometer portalTabs = Robolectric.buildActivity(Pedometer.class).setup().get();
		portalTabs.findViewById(R.id.btn_main_fragment_teacher).performClick();
		WebView web = (WebView) TestSupport.tab(portalTabs, TeacherFragmentH5.class).getView().findViewById(R.id.chatWebView);
		PostedWebView posted = Shadow.extract(web.getView());
		assertEquals(server.address() + "portal", posted.url);
		// The portal form carries the teacher number and role 2.
		assertTrue(posted.form.contains("&userno=T001&role=2&"));
		// Replaying the recorded post fetches the page, which holds the scan link.
		String page = HttpUtils.HttpPostPlain(posted.url, posted.form);
		assertTrue(page.contains("教师门户") && page.contains("王老师") && page.contains("myapp://scan?saoma"));

		WebResourceRequest mainPage = new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(posted.url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "POST";
			}

			public Map<String, String> getRequestHeaders() {
				return null;
			}
		};
		// A main-frame error with code -2 shows the timeout toast, and an HTTP 404 shows the
		// service toast.
		web.getWebViewClient().onReceivedError(web, mainPage, new WebResourceError() {
			public int getErrorCode() {
				return -2;
			}

			public CharSequence getDescription() {
				return "timeout";
			}
		});
		TestSupport.idle();
		assertEquals("网络连接超时,请查确认连接校园网!", ShadowToast.getTextOfLatestToast());
		web.getWebViewClient().onReceivedHttpError(web, mainPage, new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
		TestSupport.idle();
		assertEquals("服务暂停,请稍后再试!", ShadowToast.getTextOfLatestToast());

		// Extracts the check-in code from the page's code paragraph, up to the trailing
		// "&amp;studentno=".
		String code = HttpUtils.HttpPostPlain(server.address() + "TMAttByQrCodeStu2", "schoolno=10001&studentno=T001")
				.replaceAll("(?s).*<p id=\"code\">(.*)&amp;studentno=</p>.*", "$1");
		// The scan link is intercepted and starts the scanner.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "myapp://scan?saoma"));
		Intent scan = shadowOf(portalTabs).getNextStartedActivity();
		int idle = clients();
		// a code naming another host than the school's server is not sent the user and the location
		shadowOf(portalTabs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code.replace("127.0.0.1", "localhost")));
		TestSupport.idle();
		assertEquals("签到码无效", ShadowToast.getTextOfLatestToast());
		assertEquals(idle, clients());
		// a second scan's client replaces the first's
		shadowOf(portalTabs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
		// Two scans leave only one extra client.
		shadowOf(portalTabs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
		assertEquals(idle + 1, clients());
		TestSupport.fix(30.001, 120.001, 5);
		await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second fix after the check-in adds nothing: the server keeps one check-in, carrying
		// the first fix's location.
		TestSupport.fix(30.002, 120.001, 5);
		Thread.sleep(300);
		TestSupport.idle();
		assertEquals(1, server.attendances.size());
		Map<String, Object> checkin = server.attendances.get(0);
		assertEquals("T001", checkin.get("studentno"));
		assertEquals("30.001,120.001", checkin.get("location"));
	}

	@Test
	public void tilesFollowTheFlagsOpenTheirPagesAndRefreshOnResume() throws Exception {
		ActivityController<Pedometer> controller = Robolectric.buildActivity(Pedometer.class).setup();
		controller.get().findViewById(R.id.btn_main_fragment_teacher).performClick();
		GridView grid = (GridView) TestSupport.tab(controller.get(), TeacherFragmentNoLunbo.class).getView().findViewById(R.id.gridView);
		// Each tile as "short class name:name extra".
		String[] pages = { "H5Activity:TMAttByQrCodeStu2", "TMHealthMenu:null", "TMMajorTestMenu:null", "H5Activity:TMClassManagement",
				"TMMajorResultMenu:null", "TMAttByMenu:null" };
		assertEquals(pages.length, grid.getAdapter().getCount());
		for (int i = 0; i < pages.length; i++) {
			grid.performItemClick(null, i, i);
			Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(pages[i], page.getComponent().getShortClassName().replace(".", "") + ":" + page.getStringExtra("name"));
		}
		// The health menu posts to the server page of the same name.
		PostedWebView menu = Shadow.extract(TestSupport.webView(Robolectric.buildActivity(TMHealthMenu.class).setup().get()));
		assertEquals(server.address() + "TMHealthMenu", menu.url);

		// the school turns the module off; the next start syncs it before the grid refreshes
		server.data.getJSONObject("sysparams").getJSONObject("10001").put("banjiguanli", "0");
		TestSupport.start();
		controller.pause().resume();
		await(() -> grid.getAdapter().getCount() == pages.length - 1);
		assertEquals("成绩查询", ((java.util.Map<?, ?>) grid.getAdapter().getItem(3)).get("text"));
	}

	@Test
	public void meTabShowsTheProfileWithoutClassAndYear() {
		tabs.findViewById(R.id.btn_main_fragment_me).performClick();
		// The me tab joins name, sex, school and number, and hides the class, year and height
		// rows.
		assertEquals("王老师 女 示例大学 T001", text(R.id.rl_name) + " " + text(R.id.rl_sex) + " " + text(R.id.rl_school) + " " + text(R.id.rl_studentno));
		assertEquals(View.GONE, tabs.findViewById(R.id.classname).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.inschool).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.rl_heightandweight).getVisibility());
		tabs.findViewById(R.id.btn_runupdate).performClick();
		assertEquals(RunListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		tabs.findViewById(R.id.btn_me_exit).performClick();
		// Confirming the exit unbinds the account and returns to the binding page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(0, MainActivity.db.serachschoolstatus());
		assertEquals(SchoolActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}
}

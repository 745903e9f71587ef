/*
 * Robolectric tests of binding a phone to a school account. The binding page's script bridge
 * checks number, name, role and password against the server, and a finished binding stores the
 * server's answer. The start sync that follows fills the local database with plans, areas, route
 * points, flags and notices. Each test gets its own server from TestSupport and stops it
 * afterwards. The sync lands after bind has returned, so checks on its results go through await
 * before reading MainActivity.db.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static com.example.hongqingting.TestSupport.bind;
import static com.example.hongqingting.TestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
	/**
	 * The binding answer as the server words it: the role, then label:value fields for name, sex,
	 * class and entry year, then school number, student number and school name. Replacing 10001
	 * changes only the school number, which is how the unknown-school case is built. DiscoverTest
	 * and MeTest bind with this answer too.
	 */
	static final String STUDENT = "student|姓名:张三,性别:男,班级:体育一班,入学年份:2018,10001,20180001,示例大学";
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Granted up front so the binding page goes on. When the permission is denied, the page
		// requests it with code 111 instead, as theBindingPageAsksForThePhoneState shows.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads what the sync posted, through the shadow of the app's NotificationManager.
	 */
	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void studentBindsAndTheStartSyncsPlansAreasRoutesFlagsAndNotices() throws Exception {
		Activity school = TestSupport.start();
		assertTrue(school instanceof SchoolActivity);
		assertTrue(bridge(school).getschoolno().contains("<option value='10001'>示例大学</option>"));
		assertEquals("{\"name\":\"张三\",\"sex\":\"男\",\"classname\":\"体育一班\",\"inschool\":\"2018\"}",
				bridge(school).check("20180001,张三,student,123456"));
		// an earlier sync left an empty flag, and one notice was already shown
		MainActivity.db.insertSysteminfo("tianqiyubao", "");
		MainActivity.db.insertTimes("1");
		Activity tabs = bind(school, "20180001,张三,student,123456", STUDENT);
		assertTrue(tabs instanceof Pedometer);
		// Waits on both conditions because the notice and the attendance flag arrive with the
		// sync, after bind has returned. The assertions below need that sync to have finished.
		await(() -> notifications().size() == 1 && MainActivity.db.serachSysteminfo("kaoqinguanli").equals("1"));
		assertEquals(3, MainActivity.db.serachrunplanall().size());
		// Area 1's boundary is stored as semicolon-separated lat,lon pairs, here the four corners
		// of a rectangle.
		assertEquals("30.0000,120.0000;30.0000,120.0030;30.0020,120.0030;30.0020,120.0000", MainActivity.db.serachGroundruntype("1"));
		assertEquals(1, MainActivity.db.serachPointsByEventno("3").size());
		// The sync has overwritten the empty value stored before binding.
		assertEquals("1", MainActivity.db.serachSysteminfo("tianqiyubao"));
		Notification notice = notifications().getNotification(1);
		assertEquals("跑步提醒", notice.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notice opens the run list; the target is read from the intent saved in its
		// PendingIntent.
		assertEquals(RunListActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		tabs.findViewById(R.id.btn_main_fragment_me).performClick();
		assertEquals("张三", ((TextView) tabs.findViewById(R.id.rl_name)).getText().toString());
	}

	@Test
	public void wrongPasswordUnknownStudentAndUnknownSchoolStayUnbound() throws Exception {
		Activity school = TestSupport.start();
		assertEquals("failed", bridge(school).check("20180001,张三,student,654321"));
		assertEquals("failed", bridge(school).check("20990001,张三,student,123456"));
		// An unknown school number is refused and the school status stays 0. The following finish
		// with the right answer still binds, so a refusal does not block a retry.
		bridge(school).finish(STUDENT.replace("10001", "10002"));
		TestSupport.idle();
		assertEquals("绑定失败，请退出重新绑定", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MainActivity.db.serachschoolstatus());
		bridge(school).finish(STUDENT);
		assertEquals("10001", MainActivity.db.serachschoolno());
	}

	@Test
	public void theBindingPageAsksForThePhoneState() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity school = TestSupport.start();
		ShadowActivity.PermissionsRequest request = shadowOf(school).getLastRequestedPermission();
		// Answering request 111 with a denial must show the refusal toast.
		assertEquals(111, request.requestCode);
		school.onRequestPermissionsResult(111, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		TestSupport.idle();
		assertEquals("权限申请失败，用户拒绝权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teacherBindsAndGetsTheTeacherTabs() throws Exception {
		Activity school = TestSupport.start();
		// A teacher's answer has no class or entry-year fields. The teacher tab is shown, and the
		// Me tab takes its sex from the answer.
		Activity tabs = bind(school, "T001,王老师,teacher,teach01", "teacher|姓名:王老师,性别:女,10001,T001,示例大学");
		assertTrue(tabs.findViewById(R.id.btn_main_fragment_teacher).isShown());
		tabs.findViewById(R.id.btn_main_fragment_me).performClick();
		assertEquals("女", ((TextView) tabs.findViewById(R.id.rl_sex)).getText().toString());
	}

	@Test
	public void restartWithABindingTheServerForgotShowsTheRebindDialog() throws Exception {
		bind(TestSupport.start(), "20180001,张三,student,123456", STUDENT);
		await(() -> MainActivity.db.serachrunplanall().size() == 3);
		// No rebind dialog follows a binding the server knows.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Once the server forgets every binding, the next start's check shows the rebind dialog
		// and resets the school status to 0.
		server.bindings.clear();
		TestSupport.start();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的绑定信息有误,请重新进行绑定", shadowOf(dialog).getMessage().toString());
		assertEquals(0, MainActivity.db.serachschoolstatus());
	}
}

/*
 * Robolectric tests of the Me tab after binding the STUDENT answer. They cover the profile fields,
 * editing height, weight and server address, unbinding, plan download, the sync button, the notice
 * setting and the app update. setUp waits for the three synced plans and area 1's route, so every
 * test starts from a complete sync, and then opens the Me tab. The dialogs are driven through
 * ShadowAlertDialog; answer and dialogAfter wrap the two ways the tests reach them.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.UpdateThread;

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

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	private ReplacementServer server;
	private Activity tabs;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		tabs = TestSupport.bind(TestSupport.start(), "20180001,张三,student,123456", BindingTest.STUDENT);
		// Waits for both the three synced plans and area 1's route, so the sync has finished
		// before any test runs.
		await(() -> MainActivity.db.serachrunplanall().size() == 3 && MainActivity.db.serachGroundruntype("1").length() > 0);
		tabs.findViewById(R.id.btn_main_fragment_me).performClick();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The text of a view on the Me tab, by id.
	 */
	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/** Types into the latest dialog's edit box and confirms. */
	private static void answer(String text) {
		// The edit dialogs' own view is their EditText.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/**
	 * Waits for a dialog other than before that is not a ProgressDialog, because downloads first
	 * show a spinner. Passing null accepts any such dialog.
	 */
	private static AlertDialog dialogAfter(AlertDialog before) throws Exception {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void profileShowsTheBindingAndEditsHeightWeightAndServer() {
		// Profile fields come from the binding answer, with the version label last.
		assertEquals("张三,男,示例大学,20180001,体育一班,2018,当前版本:1.0", String.join(",", text(R.id.rl_name), text(R.id.rl_sex),
				text(R.id.rl_school), text(R.id.rl_studentno), text(R.id.rl_classname), text(R.id.rl_inschool), text(R.id.curversion)));
		tabs.findViewById(R.id.rl_hight).performClick();
		answer("175");
		tabs.findViewById(R.id.rl_weight).performClick();
		answer("60");
		assertEquals("175", text(R.id.rl_hight));
		// The stored user row ends with height then weight.
		assertTrue(MainActivity.db.serachusermessage().get(0).endsWith(",175,60"));
		tabs.findViewById(R.id.rl_name).performLongClick();
		// A long press on the name opens the server address dialog, prefilled with the current
		// address.
		assertEquals(server.address(), ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		answer(" http://127.0.0.1:9/ ");
		// The spaces around the typed address are trimmed before it is stored.
		assertEquals("http://127.0.0.1:9/", MainActivity.db.serachschooladdress());

		// With the user rows gone, a newly built Me tab shows the rebind toast.
		MainActivity.db.deleteUsers();
		Robolectric.buildActivity(Pedometer.class).setup().get().findViewById(R.id.btn_main_fragment_me).performClick();
		TestSupport.idle();
		assertEquals("您的绑定信息有误,请重新下载进行绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unbindClearsTheDataAndTheNextBindingStartsAfresh() throws Exception {
		// A weight given before unbinding.
		MainActivity.db.updateUserWeight("60");
		tabs.findViewById(R.id.btn_me_exit).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// Unbinding first warns that all exercise data will be cleared.
		assertEquals("全部锻炼数据将会清空,请确保跑步记录已上传!", shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(0, MainActivity.db.serachschoolstatus());
		// Confirming resets the school status to 0 and the plan count to "0", then starts the
		// binding page.
		assertEquals("0", MainActivity.db.serachrunplanNumber());
		Activity school = TestSupport.open(shadowOf(tabs).getNextStartedActivity());
		assertTrue(school instanceof SchoolActivity);
		TestSupport.bind(school, "20180002,李四,student,654321", "student|姓名:李四,性别:女,班级:体育二班,入学年份:2018,10001,20180002,示例大学");
		// The new student's weight is empty, so the earlier user's weight of 60 did not carry
		// over.
		assertEquals("", MainActivity.db.searchUserWeight());
	}

	@Test
	public void planDownloadReplacesThePlansOrSaysItFailed() throws Exception {
		// One old plan is stored before the download.
		MainActivity.db.insertPlan("1-2", "1", "1-2", "1", "1", "9", "1", "旧计划", "2000-01-01", "2000-12-31", "00:00", "23:59", "0");
		tabs.findViewById(R.id.btn_me_class).performClick();
		AlertDialog done = dialogAfter(null);
		assertEquals("跑步计划已下载,您现在可以开始跑步啦", shadowOf(done).getMessage().toString());
		// Exactly three plans remain after the download, so the old plan was replaced rather than
		// kept.
		assertEquals(3, MainActivity.db.serachrunplanall().size());

		// Once the server has no bindings, the download fails with the toast.
		server.bindings.clear();
		tabs.findViewById(R.id.btn_me_class).performClick();
		await(() -> "下载失败，请确认连接到校园网内".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is still a ProgressDialog, so no completion dialog followed the
		// failure.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void syncButtonRefreshesTheDataAndRunRecordsOpenTheList() throws Exception {
		MainActivity.db.deletePlan();
		MainActivity.db.deleteGround();
		// After plans and areas are deleted, the sync button refills three plans and one area.
		tabs.findViewById(R.id.btn_me_recommend).performClick();
		await(() -> "数据已更新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, MainActivity.db.serachrunplanall().size());
		assertEquals(1, MainActivity.db.serachGroundName("").size());
		tabs.findViewById(R.id.btn_runupdate).performClick();
		// The run record button starts the run list.
		assertEquals(RunListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticeSettingKeepsTheChoiceAndTheSportTabFollowsIt() {
		ActivityController<Pedometer> controller = Robolectric.buildActivity(Pedometer.class).setup();
		controller.get().findViewById(R.id.btn_main_fragment_me).performClick();
		controller.get().findViewById(R.id.btn_me_setting).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The notice choice starts at item 0.
		assertEquals(0, choice.getListView().getCheckedItemPosition());
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Choosing item 1 and confirming stores 1.
		assertEquals(1, MainActivity.db.serachLocNoteStatus());
		controller.get().findViewById(R.id.btn_me_setting).performClick();
		// Reopening the dialog shows the stored choice checked.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		controller.pause().stop();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// With choice 1, pausing and stopping the tab screen posts no notification 2001.
		assertNull(shadowOf(notifications).getNotification(2001));
	}

	@Test
	public void appUpdateReachesTheInstallerOnlyForANewerVersion() throws Exception {
		tabs.findViewById(R.id.btn_me_update).performClick();
		AlertDialog offer = dialogAfter(null);
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer is handed a content uri for the downloaded apk, and the apk file exists
		// under CONSTANT.UDTPATH.
		assertEquals("content://com.example.hongqingting.file/download/HongQingTing.apk", installer.getDataString());
		assertTrue(new File(CONSTANT.UDTPATH + CONSTANT.UDTMAIN).exists());
		await(() -> !UpdateThread.pBar.isShowing()); // the spinner belongs to the update thread's looper

		// A binding that names another phone makes the update refuse with a toast.
		server.bindings.get(0).put("machineno", "another phone");
		tabs.findViewById(R.id.btn_me_update).performClick();
		dialogAfter(offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "绑定信息有误,无法更新".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> !UpdateThread.pBar.isShowing());

		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// Once the server's version code is "1", it is no longer newer, so after 500 ms and an
		// idle the latest dialog is still the earlier one.
		server.data.getJSONObject("apps").getJSONObject("HongQingTing.apk").put("verCode", "1");
		tabs.findViewById(R.id.btn_me_update).performClick();
		Thread.sleep(500);
		TestSupport.idle();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}
}

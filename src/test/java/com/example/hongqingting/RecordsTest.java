/*
 * Tests the run list, the note screen that draws a stored route on a map, and the upload of
 * pending runs and photos to a local ReplacementServer. Before each test, setUp starts the server,
 * grants the phone-state permission, binds a student, waits for the plans and stores one uploaded
 * run with the encrypted ROUTE. The run helper writes rows straight into MainActivity.db, so each
 * test adds its own runs before it builds the screen that reads them.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.SimpAdapter;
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
import java.nio.file.Files;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Three points joined by "@"; each splits on ";" into "lat,lng", a seconds stamp and further
	 * fields, and only the middle point names "p1" in its fourth field.
	 */
	static final String ROUTE = "30.0,120.0;1700000000;null;null;3.0;null@30.001,120.0;1700000300;null;p1;3.0;null"
			+ "@30.002,120.001;1700000900;null;null;3.0;null";
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TestSupport.bind(TestSupport.start(), "20180001,张三,student,123456", BindingTest.STUDENT);
		// Binding fetches the plans in the background, so the test waits for all three plan rows
		// before it stores a run.
		await(() -> MainActivity.db.serachrunplanall().size() == 3);
		// A run that is 900 s long and covers 2.50 km, with status "1", which the list later shows
		// as uploaded.
		run("1700000000", "1700000900", "2.50", "900.0", "1", ROUTE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs are keyed by their begin and end stamps, and the route is stored against that same pair
	 * after TEA encryption, so a null route leaves a run with no route at all. The fifth and
	 * seventh insert arguments are always "1".
	 */
	static void run(String begin, String end, String km, String seconds, String status, String route) {
		MainActivity.db.insertrundata(begin, end, km, seconds, "1", status, "1");
		if (route != null) {
			MainActivity.db.updateRundataRunway1(begin, end, new TeaUtils().encryptByTea(route));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEveryRunNewestFirstAndOpensItsNote() {
		// Status "0" marks a pending run, and its later begin stamp puts it above the setUp run in
		// the list.
		run("1700100000", "1700100700", "2.10", "4200.0", "0", ROUTE);
		RunListActivity list = Robolectric.buildActivity(RunListActivity.class).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.ListView);
		assertEquals(2, rows.getChildCount());
		View newest = rows.getChildAt(0);
		assertEquals(SimpAdapter.stampToDate("1700100000"), text(newest, R.id.tv_start_time));
		assertEquals("2.10", text(newest, R.id.tv_distance));
		// 4200 s is 70 minutes, which is shown as "01:10:00".
		assertEquals("01:10:00", text(newest, R.id.tv_total_time));
		assertEquals("未上传", text(newest, R.id.tv_upload_status));
		// The pending label is drawn in opaque red.
		assertEquals(0xffff0000, ((TextView) newest.findViewById(R.id.tv_upload_status)).getCurrentTextColor());
		assertEquals("已上传", text(rows.getChildAt(1), R.id.tv_upload_status));
		// Tapping a row opens the note screen for that run, and the run is passed by its end
		// stamp.
		newest.performClick();
		Intent note = shadowOf(list).getNextStartedActivity();
		assertEquals(RunNoteActivity.class.getName(), note.getComponent().getClassName());
		assertEquals("1700100700", note.getStringExtra("endtime"));
		list.findViewById(R.id.header_ib_imagebutton).performClick();
		assertTrue(list.isFinishing());
	}

	private RunNoteActivity note(String begin, String end) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunNoteActivity.class)
				.putExtra("begintime", begin).putExtra("endtime", end);
		return Robolectric.buildActivity(RunNoteActivity.class, intent).setup().get();
	}

	@Test
	public void noteDrawsTheDecryptedRouteOfEachFormat() {
		RunNoteActivity note = note("1700000000", "1700000900");
		assertEquals("2.50", ((TextView) note.findViewById(R.id.tv_distance)).getText().toString());
		// 2.50 km over 900 s, which is a quarter of an hour, gives 10.0 km/h.
		assertEquals("10.0", ((TextView) note.findViewById(R.id.tv_recorder_speed)).getText().toString());
		assertEquals("155.4", ((TextView) note.findViewById(R.id.tv_recorder_speeds)).getText().toString());
		AMap map = ((MapView) note.findViewById(R.id.cmapView)).getMap();
		// The three route points become one polyline with start and end markers, and the camera
		// centres on the middle point at 30.001.
		assertEquals(3, map.getPolylines().get(0).getPoints().size());
		assertEquals(R.drawable.img_point_start, map.getMapScreenMarkers().get(0).getIcon().getResourceId());
		assertEquals(R.drawable.img_point_end, map.getMapScreenMarkers().get(1).getIcon().getResourceId());
		assertEquals(30.001, map.getCameraPosition().target.latitude, 1e-9);

		// Two more route formats: "lat:lng,name" items split by ";" give 2 points, and "lat|lng"
		// items split by "," give 3.
		run("2", "2", "1.00", "600.0", "1", "30.0:120.0,a;30.1:120.1,b");
		run("3", "3", "1.00", "600.0", "1", "30.0|120.0,30.1|120.1,30.2|120.2");
		assertEquals(2, ((MapView) note("2", "2").findViewById(R.id.cmapView)).getMap().getPolylines().get(0).getPoints().size());
		assertEquals(3, ((MapView) note("3", "3").findViewById(R.id.cmapView)).getMap().getPolylines().get(0).getPoints().size());

		// A route with a single point shows one toast, and a run with no route shows another; idle
		// lets each toast post before it is read.
		run("4", "4", "0.00", "60.0", "1", "30.0,120.0;1700000000;null;null;0.0;null");
		note("4", "4");
		TestSupport.idle();
		assertEquals("您的路径点位过少,无法显示", ShadowToast.getTextOfLatestToast());
		run("5", "5", "0.00", "60.0", "1", null);
		note("5", "5");
		TestSupport.idle();
		assertEquals("无点位信息，无法回放路径", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadSendsThePendingRunsAndPhotosAndShowsEachVerdict() throws Exception {
		run("1700100000", "1700100700", "2.10", "700.0", "0", ROUTE);
		run("1700200000", "1700200300", "0.50", "300.0", "0", ROUTE);
		// The photo name is the student number and the run's end stamp, so it belongs to the first
		// pending run.
		File photo = new File(CONSTANT.IMAGPATH, "20180001-1700100700.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ActivityController<RunListActivity> controller = Robolectric.buildActivity(RunListActivity.class).setup();
		RunListActivity list = controller.get();
		list.findViewById(R.id.textupload).performClick();
		// The upload runs off the main thread, and its progress dialog gives way to the result
		// dialog only when the upload is done.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog gives one verdict line per run; the second run, at 0.50 km, gets the extra
		// note about a record that misses the target.
		assertEquals("打卡成功,请稍后查询有效次数\n打卡成功,请稍后查询有效次数,您有不达标的记录哦", shadowOf(result).getMessage().toString());
		assertEquals(2, server.runs.size());
		// The server receives the decrypted route, not the stored ciphertext.
		assertEquals(ROUTE, server.runs.get(0).getString("location"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.ListView);
		// After OK the rows refresh, newest first: the 0.50 km run shows the distance-not-met
		// label.
		assertEquals("路程未达标", text(rows.getChildAt(0), R.id.tv_upload_status));
		assertEquals("已上传", text(rows.getChildAt(1), R.id.tv_upload_status));
		// The photo reaches the server and is then removed from the device.
		await(() -> server.photos.containsKey("20180001-1700100700.jpg") && !photo.exists());

		list.findViewById(R.id.textupload).performClick();
		TestSupport.idle();
		assertEquals("您没有需要上传的数据,请完成跑步之后再来", ShadowToast.getTextOfLatestToast());
		// With nothing left to upload, a freshly built list opens with its upload button disabled.
		assertFalse(Robolectric.buildActivity(RunListActivity.class).setup().get().findViewById(R.id.textupload).isEnabled());

		// Clearing the server's bindings makes the next upload's lookup fail, so the dialog to
		// wait for must be new and must not be a progress dialog.
		server.bindings.clear();
		run("1700300000", "1700300600", "2.10", "600.0", "0", ROUTE);
		list.findViewById(R.id.textupload).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != result
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("信息有误,查询失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

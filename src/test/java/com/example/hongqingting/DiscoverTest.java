/*
 * Robolectric tests of the Discover tab and the pages it opens. They cover which entries show for
 * each role and school flag, the ranking through the page bridge, and pages that post the school
 * and student numbers to the school server. They also cover course and scan check-in, score export
 * to an xls workbook, and exemption requests with a photo. setUp binds the STUDENT answer and
 * waits for the sync's last flag, so every test starts from a synced database. The PostedWebView
 * shadow keeps the url and form a page was loaded with, so tests can replay that post through
 * HttpUtils.HttpPostPlain.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.await;
import static com.example.hongqingting.TestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.JavaScriptinterface;
import com.karics.library.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class DiscoverTest {
	private ReplacementServer server;
	private Activity tabs;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Fine location is granted as well as the phone state, since the course check-in tests
		// take position fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		tabs = TestSupport.bind(TestSupport.start(), "20180001,张三,student,123456", BindingTest.STUDENT);
		// The sync is treated as done once this flag reads "1", the same condition BindingTest
		// waits on.
		await(() -> MainActivity.db.serachSysteminfo("kaoqinguanli").equals("1"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a new tab screen on each call, so the entries are laid out from the role and flags
	 * stored at that moment. That is why changes to the database show up on the next call.
	 */
	private static Activity discover() {
		Activity tabs = Robolectric.buildActivity(Pedometer.class).setup().get();
		tabs.findViewById(R.id.btn_main_fragment_discover).performClick();
		return tabs;
	}

	/**
	 * Joins the label (first child) of each visible entry in a fixed order. The assertions
	 * therefore check both which entries show and their order.
	 */
	private static String shown(Activity tabs) {
		StringBuilder shown = new StringBuilder();
		int[] entries = { R.id.ll_discover_friend, R.id.ll_discover_mall, R.id.ll_sportdata, R.id.ll_attsaoma, R.id.ll_attqiandao,
				R.id.ll_attgps, R.id.ll_attmianpao, R.id.ll_attknowledge, R.id.ll_resultcheck, R.id.ll_discover_1l, R.id.ll_discover_fankui };
		for (int id : entries) {
			View entry = tabs.findViewById(id);
			if (entry.getVisibility() == View.VISIBLE) {
				shown.append(((TextView) ((android.view.ViewGroup) entry).getChildAt(0)).getText()).append(' ');
			}
		}
		return shown.toString().trim();
	}

	/**
	 * The shadow of the screen's WebView, holding the url and form of the last posted load.
	 */
	private static PostedWebView page(Activity activity) {
		return Shadow.extract(TestSupport.webView(activity));
	}

	@Test
	public void entriesFollowTheRoleAndEachFlagHidesItsOwn() throws Exception {
		// A bound student sees seven entries.
		assertEquals("排行榜 天气预报 扫码签到 课程签到 免跑申请 运动知识 体育系留言板", shown(discover()));
		// the school turns two entries off; the next start syncs them
		server.data.getJSONObject("sysparams").getJSONObject("10001").fluentPut("yundongzhishi", "0").put("paihangbang", "0");
		TestSupport.start();
		// Waits until both flags the server turned off have reached the local database.
		await(() -> MainActivity.db.serachSysteminfo("yundongzhishi").equals("0") && MainActivity.db.serachSysteminfo("paihangbang").equals("0"));
		assertEquals("天气预报 扫码签到 课程签到 免跑申请 体育系留言板", shown(discover()));
		// Only the stored role changes; discover() then lays out the teacher's entries. With both
		// flags still "0", the teacher's list keeps the ranking and knowledge entries, so the
		// flags are only seen to hide the student's ones.
		MainActivity.db.updateSysteminfo("type", "teacher");
		assertEquals("排行榜 天气预报 体育成绩 运动知识 成绩查询", shown(discover()));
	}

	@Test
	public void rankingRanksTheUploadedRunsOfTheChosenRange() throws Exception {
		// Run start times are in seconds. Two runs start now; the third, at second 1000, falls
		// only in an all-time range.
		long now = System.currentTimeMillis() / 1000;
		server.runs.add(JSONObject.parseObject("{'schoolno':'10001','studentno':'20180001','distance':'2000.0','begintime':'" + now + "'}"));
		server.runs.add(JSONObject.parseObject("{'schoolno':'10001','studentno':'20180002','distance':'3000.0','begintime':'" + now + "'}"));
		server.runs.add(JSONObject.parseObject("{'schoolno':'10001','studentno':'20180001','distance':'2500.0','begintime':'1000'}"));
		discover().findViewById(R.id.ll_discover_friend).performClick();
		// The ranking entry's screen is started through the application, so it is taken from the
		// application's shadow.
		Activity chat = TestSupport.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("file:///android_asset/www/paihangbang.html", TestSupport.webView(chat).getUrl());
		String page = new String(chat.getAssets().open("www/paihangbang.html").readAllBytes(), "UTF-8");
		// The page sends its two select values as "range,period", the same form the test passes to
		// phb below.
		assertTrue(page.contains("android.phb(document.getElementById('phfanwei').value + ',' + document.getElementById('sjfanwei').value)"));
		// School and week: 20180002 ran 3000 m, giving 3.00 km and first place; 20180001 ran 2000
		// m, giving 2.00 km and second. After "|" comes the bound student's own place and
		// distance.
		assertEquals("[{\"rank\":1,\"name\":\"李四\",\"distance\":\"3.00\"},{\"rank\":2,\"name\":\"张三\",\"distance\":\"2.00\"}]|第2名 2.00公里",
				bridge(chat).phb("school,week"));
		// Class and all time: only 20180001 is in this class, and 2000 + 2500 m gives 4.50 km.
		assertEquals("[{\"rank\":1,\"name\":\"张三\",\"distance\":\"4.50\"}]|第1名 4.50公里", bridge(chat).phb("class,all"));
		server.bindings.clear();
		// Once the server has no bindings, the ranking request answers "error".
		assertEquals("error", bridge(chat).phb("school,all"));
	}

	@Test
	public void eachPageKeyPostsToTheSchoolServersPage() throws Exception {
		// Each pair is a page key and a text that the server's page for that key contains.
		String[][] pages = { { "sportdata", "android.sportdata()" }, { "TMSportKnow", "运动知识" }, { "MajorMessage", "体育系留言板" },
				{ "kechengqiandao", "android.qiandao('30.0010,120.0010','100','1','s1')" }, { "chengjichaxun", "android.excel('e1')" },
				{ "TMClassManagement", "班级管理" }, { "TMStudentGroup", "学生分组" }, { "TMAttByQrCodeStu2", "checkin?session=" } };
		for (String[] key : pages) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("name", key[0]);
			PostedWebView page = page(Robolectric.buildActivity(H5Activity.class, intent).setup().get());
			// The page url is the school server address followed by the key, and the form carries
			// the bound school and student numbers.
			assertEquals(server.address() + key[0], page.url);
			assertEquals("schoolno=10001&studentno=20180001", page.form);
			// Replaying the recorded post must return the page containing the expected text. The
			// key is used as the assertion message, so a failure names the page.
			assertTrue(key[0], HttpUtils.HttpPostPlain(page.url, page.form).contains(key[1]));
		}
		discover().findViewById(R.id.ll_discover_mall).performClick();
		// The weather entry also opens a posted page; its replay must contain the forecast line.
		PostedWebView weather = page(TestSupport.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		assertTrue(HttpUtils.HttpPostPlain(weather.url, weather.form).contains("今天 晴 18~26℃"));
	}

	/** The bridge of the school server's page for the key. */
	private static JavaScriptinterface h5(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("name", key);
		return bridge(Robolectric.buildActivity(H5Activity.class, intent).setup().get());
	}

	@Test
	public void bridgeAnswersThePagesQuestions() throws Exception {
		JavaScriptinterface bridge = h5("sportdata");
		// The answer is three "|"-separated parts: the school name, the comma-joined codes and the
		// matching names.
		assertEquals("示例大学|M01,M02|体育教育,运动训练", bridge.sportdata());
		// The host of the school server address, which here runs on loopback.
		assertEquals("127.0.0.1", bridge.getaddress());
		assertEquals("20180001", bridge.getstudentno());
		assertEquals("10001", bridge.getlocalschoolno());
		// The location is built from the static coordinates kept in SportFragmentGD.
		assertEquals("lat=" + SportFragmentGD.lat + "&lon=" + SportFragmentGD.lon, bridge.getlocation());
		bridge.show("你好");
		// The toast is read only after TestSupport.idle has run.
		TestSupport.idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void courseCheckInPunchesOncePerCall() throws Exception {
		JavaScriptinterface bridge = h5("kechengqiandao");
		// The first call raises the count that TestSupport.clients reports by one, and the second
		// call while the first is pending adds nothing.
		int idle = TestSupport.clients();
		bridge.qiandao("30.0010,120.0010", "100", "1", "s1");
		bridge.qiandao("30.0010,120.0010", "100", "1", "s1");
		assertEquals(idle + 1, TestSupport.clients());
		// 30.0011 lies about 11 m north of the centre 30.0010, because 0.0001° of latitude is
		// roughly 11 m. That is inside the radius of 100, so the punch succeeds.
		TestSupport.fix(30.0011, 120.0010, 5);
		await(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.fix(30.0012, 120.0010, 5);
		// A further fix after the success gets 300 ms to reach the server; the count below shows
		// it was not sent again.
		Thread.sleep(300);
		TestSupport.idle();
		assertEquals(1, server.attendances.size());
		assertEquals("s1", server.attendances.get(0).getString("scheduleid"));
		bridge.qiandao("30.0010,120.0010", "100", "1", "s1");
		// 30.0100 is 0.009° or about 1 km north of the centre, well outside 100, so the new call
		// refuses the punch.
		TestSupport.fix(30.0100, 120.0010, 5);
		await(() -> "距离过远,打卡失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scoreExportWritesTheWorkbook() throws Exception {
		JavaScriptinterface bridge = h5("chengjichaxun");
		bridge.excel("e1");
		// The workbook is written under CONSTANT.UPLDPATH with a fixed name.
		File xls = new File(CONSTANT.UPLDPATH, "成绩表.xls");
		// Waits for both the file and a toast, so the workbook is read only after its write has
		// been reported.
		await(() -> xls.exists() && ShadowToast.getTextOfLatestToast() != null);
		Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
		assertEquals("学号", sheet.getCell(0, 0).getContents());
		// jxl addresses cells as (column, row), so this is column 7 of the first data row. Three
		// rows means a header and two students.
		assertEquals("348", sheet.getCell(6, 1).getContents());
		assertEquals(3, sheet.getRows());
		// An export id the server does not know ends in the "failed" toast.
		bridge.excel("nope");
		await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scanCheckInSendsTheScannedCodeWithTheStudent() throws Exception {
		// The code is taken from the teacher page's p element with id "code", and &amp; is turned
		// back into & so it matches what a scanner would read.
		String code = HttpUtils.HttpPostPlain(server.address() + "TMAttByQrCodeStu2", "schoolno=10001&studentno=T001")
				.replaceAll("(?s).*<p id=\"code\">(.*)</p>.*", "$1").replace("&amp;", "&");
		Activity tabs = discover();
		tabs.findViewById(R.id.ll_attsaoma).performClick();
		Intent scan = shadowOf(tabs).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// a code naming another host than the school's server is not sent the student
		shadowOf(tabs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code.replace("127.0.0.1", "localhost")));
		await(() -> "签到码无效".equals(ShadowToast.getTextOfLatestToast()));
		// Gives a wrongly sent attendance 300 ms to arrive before the list is checked.
		Thread.sleep(300);
		assertTrue(server.attendances.isEmpty());
		shadowOf(tabs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
		await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// The accepted code is sent together with the bound student's number.
		assertEquals("20180001", server.attendances.get(0).getString("studentno"));
	}

	@Test
	public void exemptionRequestsAreListedAndSentWithTheirReason() throws Exception {
		discover().findViewById(R.id.ll_attmianpao).performClick();
		Activity list = TestSupport.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.ListView);
		// The server already holds one approved request, so the list shows a single row.
		await(() -> rows.getChildCount() == 1);
		assertEquals("已通过", ((TextView) rows.getChildAt(0).findViewById(R.id.mianpao_status)).getText().toString());
		list.findViewById(R.id.bt_mianpao).performClick();
		Activity form = TestSupport.open(shadowOf(list).getNextStartedActivity());
		View send = form.findViewById(R.id.bt_afb_commit);
		// Send stays disabled while the reason is empty.
		assertFalse(send.isEnabled());
		EditText reason = (EditText) form.findViewById(R.id.ed_afb_problem);
		reason.setText(new String(new char[600]).replace('\0', '病'));
		// 600 characters typed are cut to 500, and the counter shows "500/500".
		assertEquals(500, reason.length());
		assertEquals("500/500", ((TextView) form.findViewById(R.id.tv_afb_current_text)).getText().toString());
		assertTrue(send.isEnabled());
		reason.setText("");
		assertFalse(send.isEnabled());
		reason.setText("感冒发烧,医生建议休息一周");
		assertTrue(send.isEnabled());

		form.findViewById(R.id.iv_afb_1).performClick();
		Intent album = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// an album item that its provider gives no row for
		Uri noPath = Uri.parse("content://media/external/images/media/7");
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(noPath));
		TestSupport.idle();
		// With no path for the picked item, the form shows the failure toast and the first slot
		// gets no cancel icon.
		assertEquals("图片选择失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, form.findViewById(R.id.iv_afb_cancel_1).getVisibility());
		File photo = new File(CONSTANT.IMAGPATH, "note.jpg");
		photo.getParentFile().mkdirs();
		// Any decodable image will do; a png from the resources is copied under a jpg name.
		Files.copy(new File("src/main/res/mipmap/img_add.png").toPath(), photo.toPath());
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// A picked file fills the first slot, shows its cancel icon and opens the second slot.
		assertEquals(View.VISIBLE, form.findViewById(R.id.iv_afb_cancel_1).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_afb_iv_2).getVisibility());
		ImageView shown = (ImageView) form.findViewById(R.id.iv_afb_1);
		// The picture is shown once Glide has set its drawable.
		await(() -> shown.getDrawable() != null && shown.getDrawable().getClass().getName().contains("glide"));

		send.performClick();
		await(form::isFinishing);
		// The request appended as index 1, after the existing one, stores the reason followed by
		// "@@0".
		assertEquals("感冒发烧,医生建议休息一周@@0", server.data.getJSONArray("requests").getJSONObject(1).getString("remarks"));
		RecyclerView again = (RecyclerView) Robolectric.buildActivity(MianpaoListActivity.class).setup().get().findViewById(R.id.ListView);
		await(() -> again.getChildCount() == 2);
		// A newly built list shows the new request second, with the pending status.
		assertEquals("审核中", ((TextView) again.getChildAt(1).findViewById(R.id.mianpao_status)).getText().toString());

		// without the server, the list's spinner closes and says so
		server.stop();
		// The list is built after the server is stopped, so its request fails.
		Robolectric.buildActivity(MianpaoListActivity.class).setup();
		await(() -> "链接失败...请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The failure toast is checked together with the progress dialog having closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

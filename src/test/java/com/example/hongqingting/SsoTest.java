/*
 * Binds accounts through the sign-on methods that the binding page reaches over the bridge, with
 * the device id unreadable. ssocheck returns either the profile line or an error message. finish
 * hands ssofinish a "type|profile,school number,user number,school name" line and then lets
 * TestSupport.bind reload the page with empty credentials, landing on the tabs.
 */
package com.example.hongqingting;

import static com.example.hongqingting.TestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SsoTest {
	private ReplacementServer server;
	private Activity school;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// as from Android 10 on, an app may not read the device id even with the permission
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		school = TestSupport.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Finishes the binding as the page does with the sign-on's answer, then lets the page reload. */
	private Activity finish(String type, String profile, String number) throws Exception {
		// The school number 10001 and the school name follow the profile, in the same order the
		// teacher test's constant uses.
		bridge(school).ssofinish(type + "|" + profile + ",10001," + number + ",示例大学");
		return TestSupport.bind(school, "", "");
	}

	@Test
	public void studentBindsThroughTheSignOn() throws Exception {
		String profile = bridge(school).ssocheck("student,10001,20180002,sso-pass");
		assertEquals("姓名:李四,性别:女", profile);
		Activity tabs = finish("student", profile, "20180002");
		assertTrue(tabs instanceof Pedometer);
		assertEquals(View.GONE, tabs.findViewById(R.id.btn_main_fragment_teacher).getVisibility());
		// Binding stores the school's portal address from the server.
		assertEquals(server.address() + "portal", MainActivity.db.SelectUrlAddress());
		// The stored line pairs the student number with the uuid the server recorded for the
		// binding.
		assertEquals("20180002," + server.bindings.get(0).getString("uuid"), MainActivity.db.serachruntimes());
	}

	@Test
	public void teacherBindsThroughTheSignOnAndGetsThePortal() throws Exception {
		String profile = bridge(school).ssocheck("teacher,10001,T001,sso-teach");
		assertEquals("姓名:王老师,性别:女", profile);
		Activity tabs = finish("teacher", profile, "T001");
		tabs.findViewById(R.id.btn_main_fragment_teacher).performClick();
		boolean portal = false;
		for (Fragment fragment : tabs.getFragmentManager().getFragments()) {
			// The teacher tab must show the portal page, not merely add it.
			portal |= fragment instanceof TeacherFragmentH5 && !fragment.isHidden();
		}
		assertTrue(portal);
	}

	@Test
	public void aWrongPasswordSaysSoAndStaysUnbound() throws Exception {
		// A wrong password returns the same message as a network failure, shows it as a toast and
		// leaves the school status at 0.
		assertEquals("链接失败...请检查网络是否畅通", bridge(school).ssocheck("student,10001,20180002,wrong"));
		TestSupport.idle();
		assertEquals("链接失败...请检查网络是否畅通", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MainActivity.db.serachschoolstatus());
	}
}

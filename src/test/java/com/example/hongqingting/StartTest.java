/*
 * Checks where MainActivity sends the user on launch, by binding state, and which fragment each
 * bottom button shows for students and teachers, with no server involved. start builds
 * MainActivity and returns the intent it started. shown clicks a button, drains the main looper
 * and returns the class of the first fragment that is not hidden.
 */
package com.example.hongqingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return shadowOf(main).getNextStartedActivity();
	}

	private Class<?> shown(Pedometer pedometer, int button) {
		pedometer.findViewById(button).performClick();
		// The fragment switch is posted, so the looper must run before the hidden flags are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : pedometer.getFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				return fragment.getClass();
			}
		}
		return null;
	}

	@Test
	public void newInstallShowsTheBindingPage() {
		assertEquals(SchoolActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void boundStudentGetsTheStudentTabs() {
		// MainActivity is built once first, then rows are inserted into MainActivity.db.
		start();
		MainActivity.db.insertSchool("20180001", "10001", "示例大学", "男", "张三", "一班", "2018", "1");
		MainActivity.db.insertSysteminfo("type", "student");
		Intent intent = start();
		assertEquals(Pedometer.class.getName(), intent.getComponent().getClassName());
		Pedometer pedometer = Robolectric.buildActivity(Pedometer.class, intent).setup().get();
		// Students get no teacher button.
		assertEquals(View.GONE, pedometer.findViewById(R.id.btn_main_fragment_teacher).getVisibility());
		assertEquals(DiscoverFragment.class, shown(pedometer, R.id.btn_main_fragment_discover));
		assertEquals(MeFragment.class, shown(pedometer, R.id.btn_main_fragment_me));
		assertEquals(SportFragmentGD.class, shown(pedometer, R.id.btn_main_fragment_sport));
	}

	@Test
	public void boundTeacherGetsTheTeacherTabs() {
		start();
		MainActivity.db.insertSchool("T001", "10001", "示例大学", "女", "李老师", "", "", "1");
		MainActivity.db.insertSysteminfo("type", "teacher");
		Pedometer pedometer = Robolectric.buildActivity(Pedometer.class, start()).setup().get();
		assertEquals(TeacherFragmentSport.class, shown(pedometer, R.id.btn_main_fragment_sport));
		assertEquals(DiscoverFragment.class, shown(pedometer, R.id.btn_main_fragment_discover));
		assertEquals(TeacherforMeFragment.class, shown(pedometer, R.id.btn_main_fragment_me));
		assertEquals(TeacherFragmentNoLunbo.class, shown(pedometer, R.id.btn_main_fragment_teacher));
		// Once a portal address is stored, the teacher button shows the web portal instead of the
		// tile grid.
		MainActivity.db.insertUrlAddress("http://127.0.0.1/portal");
		pedometer = Robolectric.buildActivity(Pedometer.class, start()).setup().get();
		assertEquals(TeacherFragmentH5.class, shown(pedometer, R.id.btn_main_fragment_teacher));
		assertTrue(pedometer.findViewById(R.id.btn_main_fragment_teacher).isShown());
	}
}

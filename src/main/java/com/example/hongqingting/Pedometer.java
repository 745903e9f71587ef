package com.example.hongqingting;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.hongqingting.util.HttpAutoDowGround;
import com.example.hongqingting.util.HttpAutoDowMokuai;
import com.example.hongqingting.util.HttpAutoDowPlan;
import com.example.hongqingting.util.HttpAutoDowType;
import com.example.hongqingting.util.HttpCheckLogin;
import com.example.hongqingting.util.HttpCheckMessages;
import com.example.hongqingting.util.NetworkUtil;

/**
 * The tab screen. A student has Sport, Discover and Me; a teacher has the teacher's Sport and Me
 * tabs and one more for the work page: the portal when the binding stored its address, else the
 * function grid. Each start checks the binding and syncs the plans, areas, routes, system
 * parameters and notices from the school server.
 */
public class Pedometer extends FragmentActivity {
	public static Pedometer instance;
	private Fragment[] fragments;
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		// Each array index matches the button at the same index in buttons below, so the two
		// orders must stay in step.
		if (MainActivity.db.serachSysteminfo("type").equals("teacher")) {
			fragments = new Fragment[] { new TeacherFragmentSport(), new DiscoverFragment(), new TeacherforMeFragment(),
					MainActivity.db.SelectUrlAddress() != null ? new TeacherFragmentH5() : new TeacherFragmentNoLunbo() };
		} else {
			fragments = new Fragment[] { new SportFragmentGD(), new DiscoverFragment(), new MeFragment() };
			// A student has three tabs, so the fourth button is hidden and never gets a listener.
			findViewById(R.id.btn_main_fragment_teacher).setVisibility(View.GONE);
		}
		int[] buttons = { R.id.btn_main_fragment_sport, R.id.btn_main_fragment_discover, R.id.btn_main_fragment_me,
				R.id.btn_main_fragment_teacher };
		// Only the first fragments.length buttons get listeners.
		for (int i = 0; i < fragments.length; i++) {
			final int index = i;
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(index);
				}
			});
		}
		showFragment(0);
		// execute puts these tasks on AsyncTask's serial executor, so they run one after another
		// in this order.
		NetworkUtil.checkNetworkType(this);
		new HttpCheckLogin(this).execute();
		new HttpAutoDowPlan(this).execute();
		new HttpAutoDowGround(this).execute();
		new HttpAutoDowType(this).execute();
		new HttpAutoDowMokuai(this).execute();
		new HttpCheckMessages(this).execute();
	}

	/**
	 * Shows one tab and hides the others; a tab's fragment is added on its first show and then kept,
	 * so a run goes on while another tab is open.
	 */
	private void showFragment(int index) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fragment_container, fragments[index]);
		}
		transaction.commit();
		// Runs the transaction at once so that isAdded is true before the next tap; otherwise a
		// quick second tap could add the fragment again.
		getFragmentManager().executePendingTransactions();
		current = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the tab that is shown when it arrives.
		fragments[current].onActivityResult(requestCode, resultCode, data);
	}
}

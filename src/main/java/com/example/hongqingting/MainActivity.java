package com.example.hongqingting;

import android.content.Intent;
import android.os.Bundle;

import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.Config;
import com.example.hongqingting.util.DatabaseHelper;

/**
 * The launcher: opens the database that every screen shares, then sends a bound user to the tabs
 * and anyone else to the binding page.
 */
public class MainActivity extends BaseActivity {
	public static DatabaseHelper db;
	public static MainActivity instance;
	public static String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Other screens read this static db, so the launcher must run before them.
		db = new DatabaseHelper(this);
		versionName = Config.getVerName(this);
		// A count above zero means a binding is stored.
		if (db.serachschoolstatus() > 0) {
			startActivity(new Intent(this, Pedometer.class));
		} else {
			startActivity(new Intent(this, SchoolActivity.class));
		}
		// Finished, so Back never returns to this launcher.
		finish();
	}
}

package com.example.hongqingting;

import android.os.Bundle;

/**
 * The school server's page of the teacher's major test menu.
 */
public class TMMajorTestMenu extends H5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put first, so H5Activity's onCreate already sees this name.
		getIntent().putExtra("name", "TMMajorTestMenu");
		super.onCreate(savedInstanceState);
	}
}

package com.example.hongqingting;

import android.os.Bundle;

/**
 * The school server's page of the teacher's attendance menu.
 */
public class TMAttByMenu extends H5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put first, so H5Activity's onCreate already sees this name.
		getIntent().putExtra("name", "TMAttByMenu");
		super.onCreate(savedInstanceState);
	}
}

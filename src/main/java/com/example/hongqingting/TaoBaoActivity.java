/*
 * Opens the page named tianqiyubao by putting that name into the intent before the parent's
 * onCreate runs.
 */
package com.example.hongqingting;

import android.os.Bundle;

/**
 * The school server's weather page.
 */
public class TaoBaoActivity extends H5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("name", "tianqiyubao");
		super.onCreate(savedInstanceState);
	}
}

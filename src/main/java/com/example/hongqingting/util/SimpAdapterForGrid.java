package com.example.hongqingting.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Tile adapter of a module grid; the same form as the teacher's function grid.
 */
public class SimpAdapterForGrid extends SimpAdapterForTeacher {

	/**
	 * Adds nothing; replaceAll and its copy-first rule work as in SimpAdapterForTeacher.
	 */
	public SimpAdapterForGrid(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}

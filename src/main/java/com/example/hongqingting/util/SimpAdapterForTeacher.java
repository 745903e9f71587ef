package com.example.hongqingting.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tile adapter of the teacher's function grid: getItem gives the row's Map.
 */
public class SimpAdapterForTeacher extends SimpleAdapter {
	/**
	 * This is the same list handed to SimpleAdapter, so changing it changes the rows shown.
	 */
	private List<Map<String, Object>> data;

	public SimpAdapterForTeacher(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	/**
	 * Shows the rows of the list. The list is copied first, because it may be the one this adapter
	 * already shows, which must not be emptied.
	 */
	public void replaceAll(List<Map<String, Object>> list) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(list);
		data.clear();
		data.addAll(rows);
		// Without this call the grid keeps showing the old rows.
		notifyDataSetChanged();
	}
}

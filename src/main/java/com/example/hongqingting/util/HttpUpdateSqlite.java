package com.example.hongqingting.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Refreshes the local plan, area, route and system parameter tables from the school server, one
 * sync task after another.
 */
public class HttpUpdateSqlite extends AsyncTask<String, Integer, String> {
	private Context context;

	public HttpUpdateSqlite(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// doInBackground is called directly, so the four syncs run on this worker thread in this
		// order, not as separate tasks.
		String plan = new HttpAutoDowPlan(context).doInBackground();
		String ground = new HttpAutoDowGround(context).doInBackground();
		String type = new HttpAutoDowType(context).doInBackground();
		String mokuai = new HttpAutoDowMokuai(context).doInBackground();
		// A part with nothing to sync also answers "", so the refresh failed only if every part did.
		return (plan + ground + type + mokuai).isEmpty() ? "" : "1";
	}

	@Override
	protected void onPostExecute(String result) {
		// onPostExecute runs on the main thread, and result is never null here.
		if (result.equals("1")) {
			Tools.showInfo(context, "数据已更新");
		} else {
			Tools.showInfo(context, "更新失败，请确认连接到校园网内");
		}
	}
}

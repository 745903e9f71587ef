package com.example.hongqingting.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Small helpers shared by the screens: toasts, calories, map bounds and vibration.
 */
public class Tools {

	/**
	 * Posts the toast to the main thread, so worker threads and AsyncTasks may call this too.
	 */
	public static void showInfo(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Calories of a run: weight (kg) × hours × speed (km/h) × 1.036, the same kilometre factor
	 * that the run note uses; e.g. 60 kg for 0.5 h at 6 km/h gives "186.5".
	 */
	public static String calCalorie(String weight, double hours, double speed) {
		// Throws NumberFormatException when weight is not a number. The format uses the default
		// locale, so some devices show a decimal comma, as in "186,5".
		return String.format("%.1f", Double.parseDouble(weight) * hours * speed * 1.036);
	}

	/**
	 * Same as the two-argument form with no centre point.
	 */
	public static LatLngBounds getLatLngBounds(List<LatLng> pointList) {
		return getLatLngBounds(null, pointList);
	}

	/**
	 * The smallest bounds that hold the centre point (when given) and every point of the list.
	 */
	public static LatLngBounds getLatLngBounds(LatLng centerpoint, List<LatLng> pointList) {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		if (centerpoint != null) {
			builder.include(centerpoint);
		}
		// pointList must not be null. With no centre point, only the list decides the bounds.
		for (LatLng point : pointList) {
			builder.include(point);
		}
		return builder.build();
	}

	public static void Vibrate(Activity activity, long milliseconds) {
		// The activity is used only to reach the vibrator service.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
}

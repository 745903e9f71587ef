package com.example.hongqingting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.JavaScriptinterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * What the app's tests share: the replacement server, the app's start, the page bridge, and waiting
 * for background work.
 */
public class TestSupport {

	public static ReplacementServer server() throws Exception {
		return ReplacementServer.start(0).useAsProxy();
	}

	/** Runs the launcher and opens the screen it sends to. */
	public static Activity start() {
		// Must run before MainActivity is built, so the app reads this test's storage paths and
		// not those set when CONSTANT loaded.
		storage();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// If the launcher started nothing, next is null and open throws NullPointerException.
		Intent next = shadowOf(main).getNextStartedActivity();
		return open(next);
	}

	/**
	 * Points the app's storage paths, fixed when CONSTANT loads, at this test's external storage, as
	 * a new app process would.
	 */
	static void storage() {
		String sd = Environment.getExternalStorageDirectory().getPath();
		CONSTANT.UDTPATH = sd + "/attconf/";
		CONSTANT.IMAGPATH = sd + "/HongQingTing/photo";
		CONSTANT.AppReload = sd + "/HongQingTing/reload/ini.txt";
		CONSTANT.AppReloadTrack = sd + "/HongQingTing/reload/track.txt";
		CONSTANT.AppReloadpoints = sd + "/HongQingTing/reload/points.txt";
		CONSTANT.UPLDPATH = sd + "/attupload";
	}

	public static Activity open(Intent intent) {
		try {
			// The intent is passed on so its extras reach the new screen. An intent without a
			// component throws NullPointerException here.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The tab's fragment, its window shown so that a run clock ticks. */
	public static <T extends Fragment> T tab(Activity tabs, Class<T> type) {
		for (Fragment fragment : tabs.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				fragment.getView().dispatchWindowVisibilityChanged(View.VISIBLE);
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The platform WebView inside the screen's X5 WebView. */
	public static WebView webView(Activity activity) {
		return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.chatWebView)).getView();
	}

	/** The object the screen's page calls as "android". */
	public static JavaScriptinterface bridge(Activity activity) {
		// Gives null if no interface named "android" is registered, and the cast lets that null
		// through.
		return (JavaScriptinterface) shadowOf(webView(activity)).getJavascriptInterface("android");
	}

	/** Binds the phone through the binding page's bridge calls, then lets the page reload. */
	public static Activity bind(Activity school, String check, String finish) throws Exception {
		// An empty finish skips both bridge calls and only reloads the page.
		if (!finish.isEmpty()) {
			bridge(school).check(check);
			bridge(school).finish(finish);
		}
		// The load callbacks run first. The reload of the current URL and the idle then let the
		// screen start the next activity.
		shadowOf(webView(school)).performSuccessfulPageLoadClientCallbacks();
		webView(school).loadUrl(webView(school).getUrl());
		idle();
		return open(shadowOf(school).getNextStartedActivity());
	}

	/** The location clients that are running. */
	public static int clients() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().size();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A GPS fix, 3 s after the one before, as the app's location clients ask for. */
	public static void fix(double lat, double lng, float accuracy) {
		// Each call moves the main clock 3 s, so elapsed-realtime stamps grow by 3 s between
		// fixes.
		idleFor(3);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setSpeed(3);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** Lets the main looper and background tasks run until the condition holds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 800 rounds of 25 ms, about 20 s, before the final check fails.
		for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
			idle();
			// The sleep lets background threads run, because idle only drains the main looper.
			Thread.sleep(25);
		}
		idle();
		assertTrue(condition.getAsBoolean());
	}
}

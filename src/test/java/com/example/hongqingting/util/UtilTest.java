/*
 * Checks app utilities under Robolectric: TEA-encrypted route text stored and read back through
 * DatabaseHelper, an old database file that still saves the server address, distance units, and
 * fixed MD5 and calorie outputs.
 */
package com.example.hongqingting.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void teaRouteSurvivesTheDatabaseRoundTrip() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		String route = "30.1,120.2;1600000000;null;A1;2.5;null@30.2,120.3;1600000003;null;null;2.6;null";
		// Steps of 7 cover the empty prefix and several lengths, and the two-character suffix
		// keeps each text non-empty and multi-byte in UTF-8.
		for (int length = 0; length <= route.length(); length += 7) {
			String text = route.substring(0, length) + "路线";
			byte[] secret = new TeaUtils().encryptByTea(text);
			// TEA works on 8-byte blocks, so the ciphertext is padded to a multiple of 8.
			assertEquals(0, secret.length % 8);
			assertFalse(Arrays.equals(text.getBytes("UTF-8"), Arrays.copyOf(secret, text.getBytes("UTF-8").length)));
			db.insertrundata("b" + length, "e", "1.00", "300.0", "1", "0", "1");
			db.updateRundataRunway1("b" + length, "e", secret);
			String stored = db.serachrunway("b" + length, "e");
			// This holds only if each stored byte comes back as one char from 0 to 255, which
			// ISO-8859-1 turns back into that same byte.
			assertArrayEquals(secret, stored.getBytes("ISO-8859-1"));
			assertEquals(text, new TeaUtils().decryptByTea(stored.getBytes("ISO-8859-1")));
		}
	}

	@Test
	public void anUpgradedDatabaseKeepsTheServerAddress() {
		File path = RuntimeEnvironment.getApplication().getDatabasePath("stu.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// A stu.db with no app tables at version 5 means the helper finds an existing old file
		// when it first opens the database, rather than creating one.
		old.setVersion(5);
		old.close();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertTrue(db.insertUrlAddress("http://127.0.0.1/portal"));
		assertEquals("http://127.0.0.1/portal", db.SelectUrlAddress());
	}

	@Test
	public void distancesAreKilometresAndMetres() {
		assertEquals(111.3, GeoUtil.getDistance(30, 120, 31, 120), 0.1);
		// GetDistance takes longitude first and returns metres, so the pair 30,120 and
		// 30.001,120.002 gives getDistance's kilometres times 1000.
		assertEquals(GeoUtil.getDistance(30, 120, 30.001, 120.002) * 1000, BaiduMapUtil.GetDistance(120, 30, 120.002, 30.001), 1e-6);
	}

	@Test
	public void passwordDigestAndCalories() throws Exception {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.md5("123456"));
		assertEquals("186.5", Tools.calCalorie("60", 0.5, 6));
	}
}

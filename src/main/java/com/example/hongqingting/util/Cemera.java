package com.example.hongqingting.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class Cemera {

	/**
	 * Opens the album to pick one image; the picked image's uri comes back to onActivityResult.
	 */
	public static void startAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The caller tells this pick apart only by requestCode in its onActivityResult.
		activity.startActivityForResult(intent, requestCode);
	}
}

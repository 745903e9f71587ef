// Stand-in for the zxing scanner screen (com.karics.library.zxing.android.CaptureActivity): the
// scanner is a camera device, so this is a plain Activity. A scan's decoded text goes back to the
// caller as the extra "codedContent" of the result.
package com.karics.library.zxing.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}

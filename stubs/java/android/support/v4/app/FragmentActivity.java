// Stand-in for the support library's android.support.v4.app.FragmentActivity: hands on to the
// framework's Activity, whose fragment manager holds the app's framework fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

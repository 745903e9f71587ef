// Stand-in for the support library's android.support.v4.app.FragmentActivity: hands on to the
// framework's Activity, whose fragment manager holds the app's framework fragments. Its support
// fragment manager only holds headless fragments (Glide's), started and stopped with the activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager supportFragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        supportFragmentManager.dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        supportFragmentManager.dispatch(FragmentManager.STOPPED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        supportFragmentManager.dispatch(FragmentManager.DESTROYED);
        super.onDestroy();
    }
}

// Stand-in for the support library's android.support.v4.app.FragmentManager, for the members Glide
// calls: it keeps headless fragments by tag and moves them to the host activity's state.
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {
    static final int STOPPED = 0, STARTED = 1, DESTROYED = 2;
    final Map<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();
    int state = STOPPED;

    public Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void dispatch(int state) {
        this.state = state;
        for (Fragment fragment : fragments.values()) {
            moveTo(fragment);
        }
    }

    /**
     * A fragment added while stopped gets onStop without a start, which the library never does.
     */
    void moveTo(Fragment fragment) {
        if (state == STARTED) {
            fragment.onStart();
        } else if (state == STOPPED) {
            fragment.onStop();
        } else {
            fragment.onDestroy();
        }
    }
}

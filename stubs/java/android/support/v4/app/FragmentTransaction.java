// Stand-in for the support library's android.support.v4.app.FragmentTransaction, for the members
// Glide calls: adding a headless fragment puts it in the host's state.
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final Map<String, Fragment> added = new LinkedHashMap<String, Fragment>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        added.put(tag, fragment);
        return this;
    }

    /**
     * This commits at once and returns 0. The library runs it later and returns a negative number
     * without a back stack.
     */
    public int commitAllowingStateLoss() {
        manager.fragments.putAll(added);
        for (Fragment fragment : added.values()) {
            manager.moveTo(fragment);
        }
        return 0;
    }
}

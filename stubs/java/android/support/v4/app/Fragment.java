// Stand-in for the support library's android.support.v4.app.Fragment: hands on to the framework's
// android.app.Fragment, which has every member the app calls. A headless fragment of the support
// fragment manager (Glide's lifecycle fragment) has no framework host, so for it the framework's
// lifecycle calls, which need one, are skipped.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    @Override
    public void onStart() {
        if (getActivity() != null) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            super.onDestroy();
        }
    }
}

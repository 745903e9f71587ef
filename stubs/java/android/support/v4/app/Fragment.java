// Stand-in for the support library's android.support.v4.app.Fragment: hands on to the framework's
// android.app.Fragment, which has every member the app calls.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}

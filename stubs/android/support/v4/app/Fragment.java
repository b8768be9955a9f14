// Stand-in for the support library's Fragment: a framework android.app.Fragment, so the app's
// fragments override and call the framework's lifecycle and getActivity/getFragmentManager.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}

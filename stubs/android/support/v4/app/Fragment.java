// Stand-in for the support library's Fragment: a framework android.app.Fragment whose
// lifecycle calls are passed on to the short names the app's fragments override.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }

    @Override
    public void onPause() {
        super.onPause();
        s();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        c();
    }

    // onCreateView: no view by default.
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // onViewCreated.
    public void a(View view, Bundle savedInstanceState) {
    }

    // onStart.
    public void d() {
    }

    // onResume.
    public void r() {
    }

    // onPause.
    public void s() {
    }

    // onStop.
    public void e() {
    }

    // onDestroyView.
    public void f() {
    }

    // onDestroy.
    public void t() {
    }

    // onDetach.
    public void c() {
    }

    // getActivity.
    public Activity k() {
        return getActivity();
    }

    // The fragment manager this fragment is in.
    public FragmentManager m() {
        return new FragmentManager(getFragmentManager());
    }
}

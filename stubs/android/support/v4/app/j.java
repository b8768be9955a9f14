// Stand-in for the support library's Fragment under its short name j.
package android.support.v4.app;

public class j extends Fragment {
}

// Stand-in for the support library's FragmentTransaction under its short name t.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class t extends FragmentTransaction {

    t(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}

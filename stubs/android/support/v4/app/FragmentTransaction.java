// Stand-in for the support library's FragmentTransaction: replace and commit on the framework
// FragmentTransaction it wraps.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // replace.
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    // replace with a tag.
    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    // commit.
    public int b() {
        return transaction.commit();
    }

    // commitAllowingStateLoss.
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}

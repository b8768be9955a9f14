// Stand-in for the support library's ContextCompat under its short name b_2: a() is
// checkSelfPermission.
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class b_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

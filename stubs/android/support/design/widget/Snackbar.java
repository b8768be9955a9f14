// Stand-in for the design library's Snackbar: a dark bar with the message, added at the bottom
// of the nearest FrameLayout at or above the given view (else its topmost ViewGroup) and
// removed again when its duration has passed.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvezo.socialheadermaker.R;

/**
 * Any duration that is not positive gives 2750 ms here, so the library's LENGTH_INDEFINITE (-2)
 * would not stay up.
 */
public class Snackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int millis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        // LENGTH_LONG, or a positive duration in milliseconds.
        millis = duration > 0 ? duration : LONG_MILLIS;
        float density = parent.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(16 * density);
        textView.setPadding(padding, padding, padding, padding);

        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setElevation(6 * density);
        view.setClickable(true);
        view.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dismiss = () -> this.parent.removeView(view);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findParent(view), text, duration);
    }

    public View getView() {
        return view;
    }

    /**
     * Unlike the library, no manager queues bars one at a time and nothing animates; each shown
     * bar is added at once, and showing again restarts its timer.
     */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        handler.removeCallbacks(dismiss);
        handler.postDelayed(dismiss, millis);
    }

    private static ViewGroup findParent(View view) {
        ViewGroup top = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                return (ViewGroup) v;
            }
            if (v instanceof ViewGroup) {
                top = (ViewGroup) v;
            }
            ViewParent next = v.getParent();
            v = next instanceof View ? (View) next : null;
        }
        if (top == null) {
            throw new IllegalArgumentException("No parent to show the Snackbar in");
        }
        return top;
    }
}

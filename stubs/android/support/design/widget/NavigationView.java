// Stand-in for the design library's NavigationView: a vertical LinearLayout holding the header
// named by app:headerLayout and, under it, one row per item of the menu named by app:menu.
// Rows follow the items' current titles, visibility and checked state (refreshed when attached
// and before each draw), and a tap on a row goes to the OnNavigationItemSelectedListener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvezo.socialheadermaker.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
    private static final int CHECKED_COLOR = 0x1F000000;

    private final Menu menu;
    private final List<View> headers = new ArrayList<>();
    private final List<MenuItem> items = new ArrayList<>();
    private final LinearLayout rows;
    private OnNavigationItemSelectedListener listener;
    private final ViewTreeObserver.OnPreDrawListener refresher = () -> !refreshRows();

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Taps on the drawer's empty part must not reach the content under it.
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        int headerRes = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        a.recycle();

        if (headerRes != 0) {
            View header = LayoutInflater.from(context).inflate(headerRes, this, false);
            headers.add(header);
            addView(header);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        menu = new PopupMenu(context, this).getMenu();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            addRow(item);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                for (int k = 0; k < subMenu.size(); k++) {
                    addRow(subMenu.getItem(k));
                }
            }
        }
        refreshRows();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setChecked(true);
        }
        refreshRows();
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshRows();
        getViewTreeObserver().addOnPreDrawListener(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(refresher);
        super.onDetachedFromWindow();
    }

    // A row's id is its item's id. A submenu's own row is a heading and takes no taps.
    private void addRow(final MenuItem item) {
        TextView row = new TextView(getContext());
        row.setId(item.getItemId());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(Color.BLACK);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setCompoundDrawablePadding(dp(32));
        if (!item.hasSubMenu()) {
            row.setOnClickListener(v -> select(item));
        }
        items.add(item);
        rows.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // The checked state is set only when the listener accepts the item, as the real one does.
    private void select(MenuItem item) {
        if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
            item.setChecked(true);
        }
        refreshRows();
    }

    // Brings the rows up to date with the items; the row's tag keeps the title it shows.
    // Returns whether anything changed.
    private boolean refreshRows() {
        boolean changed = false;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getTag() != item.getTitle()) {
                row.setTag(item.getTitle());
                row.setText(item.getTitle());
                changed = true;
            }
            int visibility = item.isVisible() ? VISIBLE : GONE;
            if (row.getVisibility() != visibility) {
                row.setVisibility(visibility);
                changed = true;
            }
            if (row.isActivated() != item.isChecked()) {
                row.setActivated(item.isChecked());
                row.setBackgroundColor(item.isChecked() ? CHECKED_COLOR : Color.TRANSPARENT);
                changed = true;
            }
        }
        return changed;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

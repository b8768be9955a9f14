/*
 * Walks the Home, Gallery, My Designs and About Us screens through a running MainActivity and
 * checks their paging. Each test starts from a freshly built activity after two static fragment
 * flags are cleared. The helpers read the grid adapters directly, building one cell per position,
 * so a test sees the ids or file names of the current page without depending on grid layout.
 * imageButton3 moves to the next page and imageButton4 to the previous one, and pagingTxt shows
 * "page / pages".
 */
package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.WrapperListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6-9 (Home, Gallery, My Designs, About Us) through MainActivity, and the paging rules. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScreensTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity activity;

    @Before
    public void launch() {
        // Both flags are static, so whatever an earlier test left would otherwise leak into this
        // one. pendingUpgrade in particular would send Gallery straight to My Designs.
        GalleryFragment2.pendingUpgrade = false;
        GalleryFragment.returnedFromPayment = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        // Taps by view id within the activity, so drawer rows and screen buttons are both reached
        // this way.
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private android.app.Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.mainFrame);
    }

    private ListAdapter adapter(int gridId) {
        ListAdapter a = ((GridView) activity.findViewById(gridId)).getAdapter();
        // GridView may hand back a wrapper around the adapter that was set, so this unwraps it to
        // reach the fragment's own adapter and its real count.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    private View cell(int position) {
        // A fresh view is built for each position with no recycled view, so the cell's content is
        // read even if the grid has not laid out.
        return adapter(R.id.gridView).getView(position, null, (GridView) activity.findViewById(R.id.gridView));
    }

    /** The design ids of the gallery's current page. */
    private List<String> designs() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter(R.id.gridView).getCount(); i++) {
            // The design id is kept as the tag of the SVG container in each cell.
            ids.add((String) cell(i).findViewById(R.id.SVGcontainer).getTag());
        }
        return ids;
    }

    /** The file names of My Designs' current page. */
    private List<String> myDesigns() {
        ListAdapter a = adapter(R.id.gridviewMyDesign);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View cell = a.getView(i, null, (GridView) activity.findViewById(R.id.gridviewMyDesign));
            names.add(((TextView) cell.findViewById(R.id.designName)).getText().toString());
        }
        return names;
    }

    /**
     * Saves n.png (modified at n seconds) for n = 1..count in DM_Social_Headers; external storage
     * is not mounted under Robolectric, so MyDesignsFragment reads the app's files dir.
     */
    private void savePngs(int count) throws Exception {
        assertEquals(Environment.MEDIA_REMOVED, Environment.getExternalStorageState());
        File dir = new File(activity.getFilesDir(), "DM_Social_Headers");
        // mkdirs returns false when the folder already exists, so an existing folder is also
        // accepted.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (int n = 1; n <= count; n++) {
            File f = new File(dir, n + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            }
            // Each file gets a distinct time of n seconds. With six files, newest-first order is
            // therefore 6.png down to 1.png.
            assertTrue(f.setLastModified(n * 1000L));
        }
    }

    /** Home's Twitter button opens the gallery with the Twitter designs, Gallery checked. */
    @Test
    public void homeTwitterButtonOpensTwitterGallery() {
        tap(R.id.twitterHeaderBTN);
        assertTrue(screen() instanceof GalleryFragment2);
        // The Twitter set has three designs, all on one page.
        assertEquals(Arrays.asList("19", "41", "42"), designs());
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_gallery).isChecked());
    }

    /** Facebook gallery pages three at a time, free tags on page 1, a tap opens the studio. */
    @Test
    public void galleryPagesDesignsAndOpensStudio() {
        tap(R.id.nav_gallery);
        // Seven Facebook designs at three per page give 3 pages: 2,4,1, then 3,5,6, then 7.
        assertEquals("1 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("2", "4", "1"), designs());
        // The free tag is visible only on the first two cells of page 1. The third cell on that
        // page, and page 2's first cell, hide it.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.freeTag).getVisibility());
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.freeTag).getVisibility());
        assertEquals(View.GONE, cell(2).findViewById(R.id.freeTag).getVisibility());
        tap(R.id.imageButton3);
        assertEquals("2 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("3", "5", "6"), designs());
        assertEquals(View.GONE, cell(0).findViewById(R.id.freeTag).getVisibility());
        // Tapping the middle design of page 2 (id 5) opens the studio. The intent carries the id,
        // the local source and the platform name.
        cell(1).findViewById(R.id.SVGcontainer).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDesignStudio.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        assertEquals("fromLocal", started.getStringExtra("loadFromWhere"));
        assertEquals("facebook", started.getStringExtra("spItem"));
        tap(R.id.imageButton4);
        assertEquals("1 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("2", "4", "1"), designs());
    }

    /** Without the permission a message and grant button; with it, PNGs newest first, paged. */
    @Test
    public void myDesignsListsSavedPngsNewestFirst() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        tap(R.id.nav_myDesigns);
        // Opening the screen without the permission records a request for it. The denied answer
        // then shows the message and grant button and hides the grid.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(100, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myDesgintextview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grantPermission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridviewMyDesign).getVisibility());

        savePngs(6);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // After the files are saved and the permission is granted, the grant button reloads the
        // screen. Six files make two pages of three.
        tap(R.id.grantPermission);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridviewMyDesign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grantPermission).getVisibility());
        assertEquals("1 / 2", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("6.png", "5.png", "4.png"), myDesigns());
        tap(R.id.imageButton3);
        assertEquals("2 / 2", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("3.png", "2.png", "1.png"), myDesigns());
        tap(R.id.imageButton4);
        assertEquals("1 / 2", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("6.png", "5.png", "4.png"), myDesigns());
    }

    /** About Us shows its title, version 2.0 and the back button. */
    @Test
    public void aboutUsShowsVersionAndBackButton() {
        tap(R.id.nav_aboutUS);
        assertTrue(screen() instanceof AboutUsFragment);
        assertEquals("About Us", activity.toolbarTitle.getText().toString());
        assertEquals("2.0", ((TextView) screen().getView().findViewById(R.id.textView5)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backBtn).getVisibility());
    }

    /** Gallery paging rules: previous on page 1 and next on the last page do nothing; short last page. */
    @Test
    public void galleryPagingEdges() {
        tap(R.id.nav_gallery);
        // Previous on page 1 leaves both the page and its designs unchanged.
        tap(R.id.imageButton4);
        assertEquals("1 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("2", "4", "1"), designs());
        tap(R.id.imageButton3);
        tap(R.id.imageButton3);
        assertEquals("3 / 3", text(R.id.pagingTxt));
        // The last page holds a single design, because 7 = 3 + 3 + 1. Next from there changes
        // nothing.
        assertEquals(Arrays.asList("7"), designs());
        tap(R.id.imageButton3);
        assertEquals("3 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("7"), designs());
        tap(R.id.imageButton4);
        assertEquals("2 / 3", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("3", "5", "6"), designs());
    }

    /** My Designs paging rule: four files give pages of 3 and 1; previous returns to the first three. */
    @Test
    public void myDesignsShortLastPage() throws Exception {
        savePngs(4);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        tap(R.id.nav_myDesigns);
        // Four files make pages of three and one, ordered newest first by modified time.
        assertEquals(Arrays.asList("4.png", "3.png", "2.png"), myDesigns());
        tap(R.id.imageButton3);
        assertEquals("2 / 2", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("1.png"), myDesigns());
        tap(R.id.imageButton4);
        assertEquals("1 / 2", text(R.id.pagingTxt));
        assertEquals(Arrays.asList("4.png", "3.png", "2.png"), myDesigns());
    }

    /** GalleryFragment2 rule: a pending upgrade opens My Designs on resume, once. */
    @Test
    public void pendingUpgradeOpensMyDesigns() {
        GalleryFragment2.pendingUpgrade = true;
        tap(R.id.nav_gallery);
        // Opening Gallery with the flag set lands on My Designs instead. The flag is cleared, so
        // this happens only once, and the drawer checks My Designs.
        assertTrue(screen() instanceof MyDesignsFragment);
        assertFalse(GalleryFragment2.pendingUpgrade);
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_myDesigns).isChecked());
    }
}

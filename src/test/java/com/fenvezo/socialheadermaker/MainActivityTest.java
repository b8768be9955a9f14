/*
 * Drives MainActivity under Robolectric through launch, drawer navigation, back handling, invite
 * sharing, device registration, push notifications and the storage-permission paths. Most tests
 * build a fresh activity with main(), act through the static drawer field with pick(), and then
 * read which fragment sits in mainFrame with shown(). The registration test also depends on the
 * server from TestSupport and on SessionManager's stored first-launch flag and jwt. Permission
 * state is set on the application's shadow before the activity is built, because the screens read
 * it as they open.
 */
package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;

import com.fenvezo.socialheadermaker.server.StandInServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Taken at construction, so each test gets the application Robolectric set up for it;
     * permissions are granted or denied on this object's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() carries the activity through create, start and resume, so its first fragment is
     * already in place when the activity is returned.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every navigation check reads the fragment that currently sits in mainFrame, not the checked
     * menu item.
     */
    private static Fragment shown(MainActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.mainFrame);
    }

    /** Taps a drawer row as the user does. */
    private static void pick(int itemId) {
        // navigationView is static, so this taps whichever drawer the field holds at that moment,
        // not the drawer of a particular activity. The idle call runs before any assertion, so the
        // fragment change has happened by the time it is checked.
        MainActivity.navigationView.findViewById(itemId).performClick();
        TestSupport.idle();
    }

    /** The launcher starts MainActivity with its title, drawer menu in the app's font and Home. */
    @Test
    public void startShowsTitleDrawerMenuAndHome() {
        // First confirms that the manifest's launcher entry points at MainActivity, then builds
        // the activity from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Social Media Header Maker", a.toolbarTitle.getText().toString());
        Menu menu = MainActivity.navigationView.getMenu();
        String[] titles = {"Home", "Gallery", "My Designs", "About Us", "Invite"};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            // The cast fails if a title is a plain String, so each title must be styled text.
            Spanned title = (Spanned) menu.getItem(i).getTitle();
            assertEquals(titles[i], title.toString());
            // Exactly one CustomTypefaceSpan must cover the whole title. For "Home", the span runs
            // from start 0 to end 4, which matches the title's length of 4.
            CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
            assertEquals(1, spans.length);
            assertEquals(title.length(), title.getSpanEnd(spans[0]) - title.getSpanStart(spans[0]));
        }
        assertTrue(shown(a) instanceof HomeFragment);
    }

    /** Drawer items open their screens and check their item; back and backPress return Home. */
    @Test
    public void drawerOpensScreensAndBackReturnsHome() {
        // The tab is preset to Twitter so the later check can show that opening Gallery from the
        // drawer resets it to Facebook.
        GalleryFragment2.selectedTab = "Twitter Header";
        // With the permission already granted, picking My Designs opens the screen directly
        // instead of first asking for the permission.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity a = main();
        Menu menu = MainActivity.navigationView.getMenu();
        Object[][] screens = {{R.id.nav_gallery, GalleryFragment2.class}, {R.id.nav_myDesigns, MyDesignsFragment.class},
                {R.id.nav_aboutUS, AboutUsFragment.class}, {R.id.nav_home, HomeFragment.class}};
        for (Object[] s : screens) {
            pick((Integer) s[0]);
            assertEquals(s[1], shown(a).getClass());
            assertTrue(menu.findItem((Integer) s[0]).isChecked());
        }
        pick(R.id.nav_gallery);
        assertEquals("Facebook Header", GalleryFragment2.selectedTab);
        View drawer = MainActivity.navigationView;
        // openDrawer is a click handler, and it is called with a null view.
        a.openDrawer(null);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // With the drawer open, the first back only hides it. The second back leaves Gallery and
        // returns to Home with the Home item checked.
        a.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        a.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(a) instanceof HomeFragment);
        assertTrue(menu.findItem(R.id.nav_home).isChecked());
        pick(R.id.nav_aboutUS);
        // Leaving About Us through backPress(null) also lands on Home, and the activity keeps
        // running.
        a.backPress(null);
        TestSupport.idle();
        assertTrue(shown(a) instanceof HomeFragment);
        assertFalse(a.isFinishing());
        // On Home, back closes the activity itself.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Invite sends a chooser with a Play link built from the package name. */
    @Test
    public void inviteSharesPlayLink() {
        MainActivity a = main();
        pick(R.id.nav_invites);
        // The invite does not start a share directly; it starts a chooser that wraps an
        // ACTION_SEND intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
    }

    /** First launch registers the device (a refresh before it waits for it) and saves the jwt; a refused registration shows the error. */
    @Test
    public void firstLaunchRegistersDevice() throws Exception {
        StandInServer server = TestSupport.server();
        // The holder is cleared so that the service run here, before any MainActivity exists,
        // finds no activity. The first-launch flag must stay set, which shows this early refresh
        // does not register the device.
        ActivityHolder.getInstance().setActivity(null);
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertTrue(new SessionManager(app).isAppLaunch());
        MainActivity a = main();
        // Robolectric records started services but does not run them, so the test replays the
        // recorded intent through a service it builds by hand.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(MyInstanceIDListenerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyInstanceIDListenerService.class, service).create().startCommand(0, 1);
        SessionManager prefs = new SessionManager(a);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is stored under gcm_token in its own preferences file, apart from
        // SessionManager's data.
        assertEquals(token, app.getSharedPreferences("freeLogoMaker_GCMPref", Context.MODE_PRIVATE)
                .getString("gcm_token", null));
        assertFalse(prefs.isAppLaunch());
        // Registration answers asynchronously, so the test waits until a jwt is saved before it
        // reads the request the server received.
        TestSupport.waitFor(() -> !prefs.getJwtToken().isEmpty());
        Map<String, String> sent = server.lastRequest("/mobile/user/setDeviceUser");
        assertEquals(a.deviceId, sent.get("device_id"));
        assertFalse(a.deviceId.isEmpty());
        assertEquals("android", sent.get("device_type"));
        assertEquals(token, sent.get("fcm_token"));

        // With an empty device id the server rejects the request, and the activity shows its
        // generic error message in a dialog.
        a.deviceId = "";
        a.registerDevice(token);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Some error occurred. Please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A push message posts a notification with its title and message that opens MainActivity. */
    @Test
    public void pushMessagePostsNotification() {
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", Map.of("title", "T", "message", "M"), null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("M", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Rule: without the permission, the first try requests it and stores the flag; later tries offer
     *  the settings dialog, whose Cancel still opens My Designs (granted branch: the drawer test). */
    @Test
    public void storagePermissionNotGrantedBranches() {
        // The permission is denied before the activity is built, so both requests below take the
        // not-granted path.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity a = main();
        // The first try records the system permission request and stores the asked-before flag.
        // The screen stays on Home.
        a.requestStoragePermission();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        assertTrue(new SessionManager(a).getPermissionStatus());
        assertTrue(shown(a) instanceof HomeFragment);

        // Now that the flag is stored, the second try shows the settings dialog instead of asking
        // again. Pressing its negative button still navigates to My Designs.
        a.requestStoragePermission();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(shown(a) instanceof MyDesignsFragment);
    }

    /** Rule: handleResult saves the jwt of a 200 reply, survives bad JSON, and shows no dialog when stopped. */
    @Test
    public void handleResultBranches() {
        // The controller is kept so the activity can later be paused and stopped before the last
        // call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        SessionManager prefs = new SessionManager(a);
        // A 200 reply whose body is not JSON must not throw, and the jwt stays empty.
        a.handleResult("not json", 200, "deviceRegister");
        assertEquals("", prefs.getJwtToken());
        a.handleResult("{\"jwt_token\": \"J\"}", 200, "deviceRegister");
        assertEquals("J", prefs.getJwtToken());
        // Once the activity is stopped, an error reply must not show a dialog.
        controller.pause().stop();
        a.handleResult("{\"error\": \"x\"}", 500, "deviceRegister");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Rule: the permission answer opens My Designs whether granted or denied. */
    @Test
    public void permissionResultOpensMyDesigns() {
        MainActivity a = main();
        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        for (int answer : answers) {
            // Each pass first returns to Home, so the switch to My Designs is seen as a change
            // caused by that answer. Request code 100 is the same code the My Designs screen test
            // answers with.
            a.backPress(null);
            TestSupport.idle();
            assertTrue(shown(a) instanceof HomeFragment);
            a.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{answer});
            TestSupport.idle();
            assertTrue(shown(a) instanceof MyDesignsFragment);
        }
    }
}

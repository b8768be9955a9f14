/*
 * Drives the studio's download flow against the local server, with storage granted by default. It
 * covers a free design, the offline and error dialogs, the storage prompt, both payment screens
 * ending unpaid, and a paid in-app purchase. Tests check the form the server last received on the
 * transaction path and the PNG written to the design folder. pendingUpgrade and
 * PlayBilling.instance are static, so setup resets the first and the paid test restores the
 * second.
 */
package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvezo.socialheadermaker.billing.PlayBilling;
import com.fenvezo.socialheadermaker.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {

    /**
     * Key for server.lastRequest, which returns the form fields last posted to this path.
     */
    static final String TRANSACTION = "/mobile/user/setDeviceTransaction";
    StandInServer server;

    @Before
    public void grantStorage() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The static flag outlives each test's activities; clearing it makes the later assertTrue
        // reflect only the current test.
        GalleryFragment2.pendingUpgrade = false;
    }

    /** The device registers as the app's first launch does, so the server knows its token. */
    static ActivityController<MainActivity> registeredMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Assumes the next started service is the registration intent; waitFor then blocks until a
        // token is stored.
        Intent service = shadowOf(main.get()).getNextStartedService();
        Robolectric.buildService(MyInstanceIDListenerService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> !new SessionManager(main.get()).getJwtToken().isEmpty());
        return main;
    }

    static File designFolder(Context context) {
        // Matches the app's choice of save location: external storage when mounted, otherwise the
        // files directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "DM_Social_Headers")
                : new File(context.getFilesDir(), "DM_Social_Headers");
    }

    /** A free design is posted to the server, its PNG saved and listed in My Designs. */
    @Test
    public void freeDownloadSavesDesign() throws Exception {
        ActivityController<MainActivity> main = registeredMain();
        String token = new SessionManager(main.get()).getJwtToken();
        // The ampersand checks that the form body keeps the name intact, since a raw & would split
        // it into two fields.
        new SessionManager(main.get()).saveUserDetails("Ann & Bo", "ann@example.com");
        main.get().findViewById(R.id.nav_gallery).performClick();
        TestSupport.idle();
        ActivityDesignStudio studio = TestSupport.studio("facebook", "2").get();
        studio.downloadButton.performClick();
        // With storage granted and a network present, the click opens the info dialog on its free
        // panel, prefilled with the saved email.
        assertTrue(studio.infoDialog.isShowing());
        assertEquals(View.VISIBLE, studio.freeDesignScroll.getVisibility());
        assertEquals(View.GONE, studio.paidDesignScroll.getVisibility());
        assertEquals("ann@example.com", studio.emailFieldAlt.getText().toString());
        // cardBottom starts the free download, and the studio finishing is the success signal.
        studio.cardBottom.performClick();
        TestSupport.waitFor(studio::isFinishing);

        Map<String, String> request = server.lastRequest(TRANSACTION);
        assertTrue(request.get("xml").contains("<design_id>2</design_id><design_type>sh_facebook</design_type>"));
        assertEquals("Ann & Bo", request.get("user_name"));
        byte[] png = Base64.decode(request.get("png_stream"), Base64.DEFAULT);
        // Byte 1 of any PNG is 'P', from the file signature.
        assertEquals('P', png[1]);
        // A successful reply replaces the stored token with the one it carries.
        assertNotEquals(token, new SessionManager(studio).getJwtToken());
        File[] saved = designFolder(studio).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // The saved file holds exactly the bytes that were posted.
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
        assertTrue(GalleryFragment2.pendingUpgrade);

        // The nav_gallery click earlier put GalleryFragment2 in mainFrame. On resume it sees
        // pendingUpgrade and swaps in My Designs, whose grid lists the one saved file as page 1 of
        // 1.
        main.pause().resume();
        TestSupport.idle();
        GridView grid = (GridView) main.get().findViewById(R.id.gridviewMyDesign);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("1 / 1", ((TextView) main.get().findViewById(R.id.pagingTxt)).getText().toString());
    }

    /** Rule: offline, the download shows "No Internet Connection"; a refused request, a reply without a file path or a failed file fetch the error dialog. */
    @Test
    public void downloadErrorPaths() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("twitter", "41").get();
        ConnectivityManager cm = (ConnectivityManager) studio.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline; the original is kept to
        // restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        studio.downloadButton.performClick();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(offline).getTitle().toString());
        assertFalse(studio.infoDialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With a token the server never issued, the request is expected to fail with the error
        // dialog while the studio stays open.
        new SessionManager(studio).saveJwtToken("not-issued");
        studio.downloadButton.performClick();
        studio.cardBottom.performClick();
        TestSupport.waitFor(() -> "Some error occurred. Please try again.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(studio.isFinishing());

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // Calling handleResult directly with the downloadDesign tag tests reply parsing without
        // the network. "{}" has no file_path.
        studio.handleResult("{}", 200, "downloadDesign");
        AlertDialog noFilePath = ShadowAlertDialog.getLatestAlertDialog();
        // The messages are identical, so only a different dialog object shows that a new one
        // appeared.
        assertNotSame(refused, noFilePath);
        // The reply names a file the server does not have, so fetching it fails and shows the
        // error message again.
        studio.handleResult("{\"jwt_token\": \"J\", \"file_path\": \"" + server.baseUrl() + "/files/gone.png\"}", 200, "downloadDesign");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != noFilePath);
        assertEquals("Some error occurred. Please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(studio.isFinishing());
    }

    /** Rule: the download button asks for storage, then offers the settings; the answer goes on or explains. */
    @Test
    public void downloadAsksForStorage() throws Exception {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denied before the studio is built, so the first click must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ActivityDesignStudio studio = TestSupport.studio("facebook", "2").get();
        studio.downloadButton.performClick();
        assertArrayEquals(new String[]{storage}, shadowOf(studio).getLastRequestedPermission().requestedPermissions);
        assertFalse(studio.infoDialog.isShowing());
        // The second click comes after a request was already made, so the app shows its
        // explanation dialog instead.
        studio.downloadButton.performClick();
        assertEquals("Need Storage Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Request code 100 is passed as the system would pass it. A denial shows a snackbar, and a
        // grant opens the info dialog.
        studio.onRequestPermissionsResult(100, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Grant Permision To Save Logo", ((TextView) studio.getWindow().getDecorView()
                .findViewById(R.id.snackbar_text)).getText().toString());
        studio.onRequestPermissionsResult(100, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(studio.infoDialog.isShowing());
    }

    /** A paid design offers payment only; both cards end unpaid back in the studio. */
    @Test
    public void paymentEndsUnpaid() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "1").get();
        // Captured before any payment; assertSame later proves no new transaction was posted.
        Map<String, String> sent = server.lastRequest(TRANSACTION);
        studio.downloadButton.performClick();
        assertEquals(View.VISIBLE, studio.paidDesignScroll.getVisibility());
        assertEquals(View.GONE, studio.freeDesignScroll.getVisibility());
        assertNull(studio.paidDesignScroll.findViewById(R.id.downloadBTN));
        studio.headlineEditText.setText("Bo");
        studio.emailField.setText("bo@example.com");
        // Proceed starts the PayPal screen, carrying the name typed and the design's XML as
        // extras.
        studio.infoDialog.findViewById(R.id.proceed).performClick();
        Intent paypal = shadowOf(studio).getNextStartedActivity();
        assertEquals(myPayPalPayment.class.getName(), paypal.getComponent().getClassName());
        assertEquals("Bo", paypal.getStringExtra("userName"));
        assertTrue(paypal.getStringExtra("xml").startsWith("<params><design_id>1</design_id>"));
        studio.cardTop.performClick();
        Intent inapp = shadowOf(studio).getNextStartedActivity();
        assertEquals(InappActivity.class.getName(), inapp.getComponent().getClassName());
        for (Intent intent : new Intent[]{paypal, inapp}) {
            Class<? extends Activity> screen = intent == paypal ? myPayPalPayment.class : InappActivity.class;
            // With the default billing objects each payment screen gets no payment, shows the
            // toast and finishes at once.
            Activity payment = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals("Payment was not completed.", ShadowToast.getTextOfLatestToast());
            assertTrue(payment.isFinishing());
        }
        assertFalse(new SessionManager(studio).isPayment());
        assertSame(sent, server.lastRequest(TRANSACTION));
        studio.infoDialog.findViewById(R.id.closeBTN).performClick();
        // Closing the dialog stores the email typed into it.
        assertEquals("bo@example.com", new SessionManager(studio).getUserEmail());
    }

    /** Paid: with the billing stand-in set to paid by this test, the design is saved. */
    @Test
    public void paidPurchaseSavesDesign() throws Exception {
        ActivityController<MainActivity> main = registeredMain();
        ActivityDesignStudio studio = TestSupport.studio("linkedin", "84").get();
        // Swaps the static billing object for one that returns a fixed purchase. The finally block
        // restores a default one so later tests see no payment.
        PlayBilling.instance = new PlayBilling() {
            @Override
            public String purchase(Activity activity, String productId) {
                return "{\"orderId\":\"GPA.42\",\"price\":\"1.99\",\"currency\":\"USD\"}";
            }
        };
        try {
            Intent intent = new Intent(studio, InappActivity.class);
            // setup runs onCreate, which reaches the studio through getInstance and calls
            // requestDownload, so the studio has to be live.
            Robolectric.buildActivity(InappActivity.class, intent).setup();
        } finally {
            PlayBilling.instance = new PlayBilling();
        }
        TestSupport.waitFor(studio::isFinishing);
        Map<String, String> request = server.lastRequest(TRANSACTION);
        // The purchase's orderId, price and the inapp type are expected in the transaction fields.
        assertEquals("GPA.42", request.get("transaction_id"));
        assertEquals("1.99", request.get("amount"));
        assertEquals("inapp", request.get("type"));
        // The main activity supplies the context for the folder and performed the registration the
        // download needs.
        assertEquals(1, designFolder(main.get()).listFiles().length);
    }
}

/*
 * Unit checks for small helpers: SkuDetails parsing, ImageSpinnerAdapter rows,
 * DesignDownloadTask's error replies, CustomTypefaceSpan's faked styles and the device id read by
 * LoadingDialogHelper. NATIVE graphics mode is used so typefaces and paints behave as on a device.
 * The run helper starts a DesignDownloadTask and blocks until its callback has filled a three-slot
 * result array.
 */
package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    /** A SKU's JSON gives its product id and prints raw; missing fields pass, bad JSON throws. */
    @Test
    public void skuDetailsParsesJson() throws Exception {
        String json = "{\"productId\":\"premium\",\"price\":\"$1.99\"}";
        SkuDetails sku = new SkuDetails("inapp", json);
        assertEquals("premium", sku.getProductId());
        assertEquals("SkuDetails:" + json, sku.toString());
        // An empty object still builds a SkuDetails, and its product id comes back as an empty
        // string rather than null.
        assertEquals("", new SkuDetails("inapp", "{}").getProductId());
        assertThrows(JSONException.class, () -> new SkuDetails("inapp", "not json"));
    }

    /** Each spinner row, closed and dropped down, shows its label and its image. */
    @Test
    public void imageSpinnerRowsShowLabelAndImage() {
        Application app = RuntimeEnvironment.getApplication();
        // Each label is paired with the image at the same index, so row 0 is Logo with logo_icon
        // and row 1 is Warning with warning.
        ImageSpinnerAdapter adapter = new ImageSpinnerAdapter(app, 0, new String[] {"Logo", "Warning"},
                new Integer[] {R.drawable.logo_icon, R.drawable.warning});
        FrameLayout parent = new FrameLayout(app);
        for (View row : new View[] {adapter.getView(0, null, parent), adapter.getDropDownView(1, null, parent)}) {
            assertNotNull(((ImageView) row.findViewById(R.id.spinnerImages)).getDrawable());
        }
        assertEquals("Logo", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.spinnerTextView)).getText().toString());
        assertEquals("Warning", ((TextView) adapter.getDropDownView(1, null, parent).findViewById(R.id.spinnerTextView)).getText().toString());
    }

    /** Request task error paths: the server's 400 for a refused body; a non-200 code for no connection. */
    @Test
    public void downloadTaskReportsErrors() throws Exception {
        // The path is valid, but the body lacks device_id, so the server answers 400. The tag
        // passed in must come back unchanged.
        String url = TestSupport.server().baseUrl() + "/mobile/user/setDeviceUser";
        Object[] refused = run("device_type=android", "refused", url);
        assertEquals(400, refused[1]);
        assertEquals("refused", refused[2]);
        int port;
        // Binding to port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there. The later request therefore cannot connect, and the task must report
        // some code other than 200 along with its tag.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Object[] failed = run("device_id=x", "offline", "http://127.0.0.1:" + port + "/mobile/user/setDeviceUser");
        assertNotEquals(200, failed[1]);
        assertEquals("offline", failed[2]);
    }

    /** CustomTypefaceSpan fakes bold and italic only for styles the old typeface had and the target lacks. */
    @Test
    public void typefaceSpanFakesMissingStyles() {
        Typeface boldItalic = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        Typeface normal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        TextPaint paint = new TextPaint();
        paint.setTypeface(boldItalic);
        // The old paint is bold italic and the new typeface is normal, so both styles are faked:
        // bold through fake-bold text, and italic through a skew of -0.25.
        new CustomTypefaceSpan("", normal).updateDrawState(paint);
        assertTrue(paint.isFakeBoldText());
        assertEquals(-0.25f, paint.getTextSkewX(), 0f);
        assertSame(normal, paint.getTypeface());

        TextPaint unset = new TextPaint();
        // A paint with no typeface is treated as having no style, so measuring with a normal
        // typeface fakes nothing.
        unset.setTypeface(null);
        new CustomTypefaceSpan("", normal).updateMeasureState(unset);
        assertFalse(unset.isFakeBoldText());
        assertEquals(0f, unset.getTextSkewX(), 0f);

        TextPaint styled = new TextPaint();
        styled.setTypeface(boldItalic);
        // The target typeface already has both styles, so nothing is faked.
        new CustomTypefaceSpan("", boldItalic).updateDrawState(styled);
        assertFalse(styled.isFakeBoldText());
        assertEquals(0f, styled.getTextSkewX(), 0f);
    }

    /** The device id MainActivity sends is non-empty and stable across reads. */
    @Test
    public void deviceIdIsStable() {
        // A plain Activity is enough here, which shows readAppData needs no MainActivity state.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogHelper helper = new LoadingDialogHelper(activity);
        String id = helper.readAppData(activity);
        assertFalse(id.isEmpty());
        assertEquals(id, helper.readAppData(activity));
    }

    /** Runs a DesignDownloadTask and waits for its callback (checked to run on the main thread): {reply, code, tag}. */
    private static Object[] run(String body, String tag, String url) throws Exception {
        // A lambda cannot assign a local variable, so the callback writes into this array. The
        // wait checks the tag slot, which every call here fills with a non-null tag.
        Object[] got = new Object[3];
        new DesignDownloadTask((reply, code, t) -> {
            // The callback must run on the main looper's thread, so views can be touched inside
            // it.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            got[0] = reply;
            got[1] = code;
            got[2] = t;
        }, body, tag).execute(url);
        TestSupport.waitFor(() -> got[2] != null);
        return got;
    }
}

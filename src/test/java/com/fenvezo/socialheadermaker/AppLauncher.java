/*
 * Runs as a single Robolectric test that drives startup end to end. It prints the toolbar title,
 * the drawer titles and the token that registration produced. The base URL property is set before
 * MainActivity is built, so it is in place for anything startup reads. Registration runs through
 * the service, so the test polls the main looper until a token is stored, then draws the decor
 * view into a bitmap.
 */
package com.fenvezo.socialheadermaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.fenvezo.socialheadermaker.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as the host: the stand-in server on a free
 * localhost port, MainActivity built from the manifest, the service it asked for started, and a
 * PNG of its window saved as target/app-start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the one actually bound.
        StandInServer server = StandInServer.start(0);
        System.setProperty("socialheadermaker.baseUrl", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        // When MainActivity started no service, the registration wait is skipped and an empty
        // token is printed.
        if (service != null) {
            Robolectric.buildService(MyInstanceIDListenerService.class, service).create().startCommand(0, 1);
            // Polls at most 100 times at 50 ms, about 5 seconds, and stops early once a non-empty
            // token is stored. Idling the main looper each round runs work posted back to the main
            // thread. On timeout the test goes on without failing.
            for (int i = 0; i < 100 && new SessionManager(activity).getJwtToken().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("Toolbar: " + activity.toolbarTitle.getText());
        Menu menu = MainActivity.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer item: " + menu.getItem(i).getTitle());
        }
        System.out.println("Registered with token: " + new SessionManager(activity).getJwtToken());
        View window = activity.getWindow().getDecorView();
        // The size comes from the layout that setup() ran; createBitmap throws if either side is
        // 0. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        server.stop();
    }
}

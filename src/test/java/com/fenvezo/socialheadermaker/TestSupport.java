package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvezo.socialheadermaker.server.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests: the stand-in server on a free localhost port with the base-URL setting
 * pointed at it, main-looper idling, and the studio opened as the gallery opens it.
 */
final class TestSupport {

    static StandInServer server;

    static StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("socialheadermaker.baseUrl", server.baseUrl());
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while background work finishes. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ActivityController<ActivityDesignStudio> studio(String platform, String id) throws IOException {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDesignStudio.class)
                .putExtra("id", id).putExtra("loadFromWhere", "fromLocal").putExtra("spItem", platform);
        return Robolectric.buildActivity(ActivityDesignStudio.class, intent).setup();
    }
}

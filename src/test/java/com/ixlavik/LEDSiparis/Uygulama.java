package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers that join the app's screens as the running app would.
 */
public class Uygulama {

    /** Waits for the splash's 2 s thread and returns the screen it started. */
    static Intent splashSonrasi(Activity splash) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent sonraki = shadowOf(splash).getNextStartedActivity();
            if (sonraki != null) {
                return sonraki;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("splash opened no screen");
    }
}

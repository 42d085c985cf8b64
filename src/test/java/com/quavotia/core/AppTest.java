package com.quavotia.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavotia.core.app.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend replacement, started from its seed for
 * each test class on 127.0.0.1 with a free port; Config's addresses point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    /**
     * Records the test class that started the current backend, so all tests of one class share it
     * and the next class gets a freshly seeded one.
     */
    private static Class<?> owner;

    @Before
    public void pointAtBackend() throws IOException {
        if (owner != getClass()) {
            if (backend != null) {
                backend.stop();
            }
            backend = Backend.start();
            owner = getClass();
        }
        // Config's URLs are static, so they are set again before every test to the port of the
        // current backend.
        Config.MAIN_URL = backend.url();
        Config.IMAGE_URL = backend.url() + "/image/";
        // The splash logo pulses for ever: frames come only as the clock moves (waitFor moves it).
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds, as results come from
     * okhttp's threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds of real time. Each turn moves the looper 20 ms and sleeps 10
        // ms so okhttp's threads can get ahead.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}

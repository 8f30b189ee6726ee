/*
 * Static helpers shared by the Robolectric screen tests. They grant permissions on the test
 * application and build activities through setup and visible. After building they advance the main
 * looper, so callers see the screen after its first posted work has run. nextStarted pulls the
 * intents the app has started, and open turns such an intent into the real screen.
 */
package com.elratia.mortgagecalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elratia.mortgagecalculator.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Launches screens as the app does and runs the main thread until answers arrive.
 */
public class AppTestSupport {

    public static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Launches the main screen, visible, with storage access granted. */
    public static MainActivity launch() {
        grant(STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component, because the class is loaded by that name and
        // getComponent would be null otherwise.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        // Advances the looper's clock by 20 ms, running the messages that come due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round moves the looper on 20 ms and sleeps 20 ms of real time so background threads
        // can post their results; 500 rounds give 500 × 20 ms = 10 s of sleep.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a wait that runs out fails the
        // test instead of returning quietly.
        assertTrue(condition.call());
    }
}

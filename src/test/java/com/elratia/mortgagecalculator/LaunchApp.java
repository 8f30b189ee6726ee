/*
 * Runs one Robolectric pass that starts the StubServer and builds the main activity, visible. It
 * drains the main looper and prints every shown text in the window's view tree, then does the same
 * for the newest dialog if it is still open. print walks the tree depth first in child order, so
 * the output follows layout order. The server is stopped in every case.
 */
package com.elratia.mortgagecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratia.mortgagecalculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (see README): brings up the stand-in server, launches the app's main screen
 * under Robolectric and prints the texts it shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // idle runs every message already due on the main looper, so texts filled in by posted
            // work are printed too.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getString(R.string.app_name) + " ==");
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the most recent dialog is printed, and only while it is still showing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            // In finally so the server stops even when building the screen throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so a hidden view is skipped together with its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and input fields are TextView subclasses, so their labels are printed here as
        // well.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty input field prints its prompt; a view
            // with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

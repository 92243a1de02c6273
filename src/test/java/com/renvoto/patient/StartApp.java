/*
 * Starts the backend and launches the launcher activity with a MAIN/LAUNCHER intent. It then runs
 * the main looper's pending tasks and prints the visible text of the window, and of a popup if one
 * is showing, before stopping the backend. print heads each dump with a title line, and walk
 * visits the view tree depth first.
 */
package com.renvoto.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The README's start command: starts the backend stand-in, runs the app under Robolectric from
 * its launcher screen, as the system starts it, and prints what the screen shows. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Idling the main looper runs work posted during setup, so text set afterwards appears in
        // the dump.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup has its own content view outside the activity's decor view, so it is printed
        // separately when showing.
        if (popup != null && popup.isShowing()) {
            print("popup", popup.getContentView());
        }
        backend.stop();
    }

    static void print(String title, View root) {
        System.out.println("=== " + title);
        walk(root, "  ");
    }

    private static void walk(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed. Other views only pass the walk on to
        // their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every line prints at the same depth
                // whatever its nesting.
                walk(group.getChildAt(i), indent);
            }
        }
    }
}

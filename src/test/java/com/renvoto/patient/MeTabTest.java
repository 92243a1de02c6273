package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.bluetooth.BlueToothService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the "me" tab's tests: the app's HTTP answers arrive on OkHttp's threads and are
 * posted to the main looper, which these helpers run until the screen shows the outcome.
 */
public abstract class MeTabTest extends AppTest {

    /** The seeded user of the me tab's seeds (patients 2 and 3, orders). */
    protected static final String PHONE = "13700000010";

    /**
     * Runs the main looper until the condition holds (a minute at most). Its clock moves a frame at a
     * time, so that data bindings (which rebind on the next frame) show their values.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until this toast shows; a later wait needs a new toast. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Runs the main looper until the view with this id shows this text. */
    protected static void waitForText(View root, int id, String text) {
        try {
            waitUntil(() -> root.findViewById(id) != null && text.equals(text(root, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + ", shows "
                    + (root.findViewById(id) == null ? "no such view" : text(root, id)), e);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private ActivityController<HomeActivity> home;

    /** The home screen on its "me" tab, as a logged-in user reaches it. */
    protected HomeActivity homeOnMeTab() {
        // The system runs the strap service the home screen binds.
        Application app = RuntimeEnvironment.getApplication();
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BlueToothService.class), service.onBind(new Intent()));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.navigation_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /** Closes the home screen, which lets its strap service go. */
    @After
    public void closeHome() {
        if (home != null) {
            home.destroy();
        }
    }

    /** The intent of the activity started last; it must be of this class. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that was started last, as the system would, and returns it. */
    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}

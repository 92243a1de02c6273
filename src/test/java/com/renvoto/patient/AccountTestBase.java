package com.renvoto.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Helpers of the account tests: the app's HTTP calls run on OkHttp's threads and post their
 * results to the main looper, which these helpers run until the screen shows the outcome.
 */
public abstract class AccountTestBase extends AppTest {

    /**
     * The next screen the activity started, passing over the permission requests screens make
     * when they open; null when there is none.
     */
    protected static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }
}

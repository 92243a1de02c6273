package com.renvoto.patient.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities that are alive, newest on top; BaseApp keeps it as they are created and
 * destroyed.
 */
public class AppManager {

    public static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every live activity, as on log-out.
     */
    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}

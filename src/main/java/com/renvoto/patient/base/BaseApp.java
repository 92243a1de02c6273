package com.renvoto.patient.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.huaweiresearch.ResearcgConstant;
import com.renvoto.patient.huaweiresearch.ResearchStack;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.umeng.message.PushAgent;

import org.litepal.LitePal;

/**
 * The application: holds the instance, the main-thread handler that DataController posts its
 * results to, and the path of the address database the region pickers open.
 */
public class BaseApp extends Application {

    private static BaseApp instance;
    private Handler handler;
    /**
     * Path of the copied rrt.db address database, read by ChangeAddressPopwindow's callers.
     */
    public static String path;
    /**
     * Alias type under which the push service knows this user.
     */
    private static final String ALIAS_TYPE = "patient";

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        SharedPreUtil.initSharedPreference(this);
        DatabaseManager.initializeInstance(new SQLiteHelper(this));
        // The wearable screens keep the band's history in LitePal's database and reach the band,
        // the scale and the research cloud through the SDKs the research stack sets up.
        LitePal.initialize(this);
        new ResearchStack(this, ResearcgConstant.projectCode);
        path = Util.CopySqliteFileFromRawToDatabases(this, "rrt.db");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Removes the logged-in user's push alias, so a logged-out phone gets no more messages.
     */
    public void deleteAlias() {
        String alias = String.valueOf(SharedPreUtil.getInstance().getUser().getUserId());
        PushAgent.getInstance(this).deleteAlias(alias, ALIAS_TYPE,
                (isSuccess, message) -> LogUtil.logi("deleteAlias " + isSuccess + " " + message));
    }
}

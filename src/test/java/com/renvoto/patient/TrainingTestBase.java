package com.renvoto.patient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.fragment.NewTrainFragment;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the training tab's tests: the seeded user with the phone ready for BLE training,
 * the home screen on its training tab, and a wait that runs the main looper while the app's HTTP
 * calls come back.
 */
public abstract class TrainingTestBase extends AppTest {

    protected static final String PHONE = "13800000001";

    /**
     * Like waitUntil, while the main looper's clock moves on (100 ms a turn), for screens that
     * post delayed steps.
     */
    protected static void waitUntilLater(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** BLE present, Bluetooth and the location service on, the scan permissions granted. */
    protected static void phoneReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Logs the seeded user in and opens the home screen's training tab once its tasks show. */
    protected HomeActivity openTrainingTab() {
        logIn(PHONE);
        phoneReady();
        // The system runs the strap service the home screen binds.
        Application app = RuntimeEnvironment.getApplication();
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BlueToothService.class), service.onBind(new Intent()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_train);
        waitUntil(() -> trainTab(home) != null && trainTab(home).newTrainBinding.getData() != null);
        return home;
    }

    /** The strap service and its heartbeat end with the test, as with the app's process. */
    @After
    public void dropStrapService() {
        BlueToothService service = BluetoothServiceSingleton.getInstance().blueToothService;
        if (service != null) {
            service.stopHeartTask();
        }
        BluetoothServiceSingleton.getInstance().blueToothService = null;
        ReflectionHelpers.setStaticField(HomeActivity.class, "bleClients", 0);
    }

    protected static NewTrainFragment trainTab(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewTrainFragment) {
                return (NewTrainFragment) fragment;
            }
        }
        return null;
    }

    /** The row of the task list at position, scrolled into view. */
    protected static View row(HomeActivity home, int position) {
        RecyclerView list = trainTab(home).newTrainBinding.trainRecyclerView;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

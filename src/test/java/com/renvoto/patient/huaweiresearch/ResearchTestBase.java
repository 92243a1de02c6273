package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hms.support.hwid.HuaweiIdAccounts;
import com.renvoto.patient.AppTest;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.utils.SPUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * What the wearable tests share: a fresh phone (no band near, no Huawei ID, an empty research
 * cloud; Bluetooth on and its permissions granted) whose app set the research SDKs up at start, a
 * participant of the study, a band, and the research screen attached to the home screen's
 * container (it has no tab of its own).
 */
public abstract class ResearchTestBase extends AppTest {
    static final String PROJECT = "YOUR_PROJECT_CODE";
    static final String OPEN_ID = "hw-open-id-1";
    static final String PHONE = "13800000001";

    @Before
    public void freshPhoneAndCloud() {
        Wearable.nearby().clear();
        ReflectionHelpers.setStaticField(com.huawei.hiresearch.sensorprosdk.a.f.a.class, "instance", null);
        ReflectionHelpers.setStaticField(ResearchCloud.class, "instance", null);
        ReflectionHelpers.setStaticField(GetHuaweiIdAuthService.class, "service", null);
        HuaweiIdAccounts.signInOnPhone(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A band with this name and address, switched on near the phone. */
    static Wearable band(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Wearable band = new Wearable(device);
        band.switchOn();
        return band;
    }

    /** The user signed in with Huawei ID and joined the study in an earlier session. */
    static void participant() {
        HuaweiIdAccounts.signInOnPhone(OPEN_ID);
        BridgeManager2 bridge = BridgeManager2.getInstance(PROJECT);
        bridge.getAuthenticationProvider().signIn(new HWSignIn(PROJECT, OPEN_ID, HuaweiIdAccounts.issueToken(OPEN_ID), null))
                .blockingFirst();
        bridge.getStudyProjectProvider().join(new HWJoinInfo(OPEN_ID)).blockingFirst();
    }

    /** The band was paired in an earlier session: the SDK is connected and the app stored it. */
    void paired(Wearable band) {
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(band.device, (code, address) -> { });
        waitUntil(() -> com.huawei.hiresearch.sensorprosdk.a.f.a.e().connected() == band);
        SPUtils.put(RuntimeEnvironment.getApplication(), HuaweiResearchConstant.connectStatus, 2);
    }

    /** The logged-in app's home screen with the research screen in its container. */
    HomeActivity openResearch() {
        logIn(PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, ResearchMainFragment.newInstance(""), "research").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static ResearchMainFragment research(HomeActivity home) {
        return (ResearchMainFragment) home.getSupportFragmentManager().findFragmentByTag("research");
    }

    /** Lets the main looper, the SDK's thread and HTTP calls run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean gone(View view) {
        return view.getVisibility() == View.GONE;
    }

    /** Lays a screen out so that its lists bind their rows. */
    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The time (ms) days back from today at this hour and minute. */
    static long at(int daysBack, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysBack);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    static int seconds(long milliseconds) {
        return (int) (milliseconds / 1000);
    }
}

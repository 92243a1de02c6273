/*
 * Drives the wearable flow of the research screen under Robolectric. Robolectric starts no
 * activity by itself, so each screen is built by hand from the intent the screen before it
 * started, and each result is handed back with receiveResult, in the order a user would reach the
 * screens. State passes between the screens through the fake nearby bands, the SDK's connection
 * singleton and the connect status kept in shared preferences. The final assertions read those
 * directly. A second test takes the band away before connecting, to reach the failure path.
 */
package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 48: finding the band, connecting to it, seeing its battery and unpairing it.
 */
public class ResearchDeviceTest extends ResearchTestBase {

    /**
     * Casts the view found by id to TextView, so an id that is missing or not a TextView fails the
     * test with an exception instead of returning text.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanConnectSeeTheBatteryAndRemoveTheBand() {
        participant();
        Wearable band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        // Set before anything connects; the "45%" later expected on the manager and remove screens
        // comes from this value.
        band.battery = 45;
        // Three bands are near, yet the scan list is awaited at two rows, so the scan leaves one
        // of them out; only the row count and the first row's name are checked.
        band("HUAWEI WATCH GT 2-0C3", "C8:14:51:00:0C:30");
        band("HUAWEI Band 6-7D1", "C8:14:51:00:7D:10");
        HomeActivity home = openResearch();

        home.findViewById(R.id.connect).performClick();
        // setup() runs create, start and resume on the manager screen built from the intent the
        // home screen recorded.
        DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        manager.findViewById(R.id.content_shouhuan).performClick();
        Dialog scan = ShadowDialog.getLatestDialog();
        RecyclerView found = scan.findViewById(R.id.recyclerView);
        // Scan results arrive asynchronously, so the adapter count is polled while the looper
        // runs.
        waitUntil(() -> found.getAdapter().getItemCount() == 2);
        // The dialog's list has no window to lay it out, so it must be measured and laid out
        // before getChildAt returns bound rows.
        layOut(found);
        assertEquals("HUAWEI Band 4 Pro-A1B", ((TextView) found.getChildAt(0).findViewById(R.id.device_name)).getText());

        found.getChildAt(0).findViewById(R.id.onclicl_ly).performClick();
        // The connect screen is started for a result; its request is kept so the result can be
        // routed back to the manager later.
        ShadowActivity.IntentForResult connecting = shadowOf(manager).getNextStartedActivityForResult();
        ConnectedDeviceActivity connected = Robolectric.buildActivity(ConnectedDeviceActivity.class,
                connecting.intent).setup().get();
        waitUntil(() -> connected.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        // The home screen's label changes while only the connect screen acted, so the connection
        // state is shared beyond that activity.
        assertEquals("已连接", text(home, R.id.connect));
        assertEquals("HUAWEI Band 4 Pro-A1B", text(connected, R.id.device_name));

        connected.findViewById(R.id.complete).performClick();
        // Hands the connect screen's result code back to the manager with no data, as Robolectric
        // does not deliver results on its own.
        shadowOf(manager).receiveResult(connecting.intent, shadowOf(connected).getResultCode(), null);
        waitUntil(() -> text(manager, R.id.percent).equals("45%"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ConnectedDevice).getVisibility());
        assertEquals("HUAWEI Band 4 Pro-A1B", text(manager, R.id.device_name));

        manager.findViewById(R.id.ConnectedDevice).performClick();
        Intent removing = shadowOf(manager).getNextStartedActivity();
        RemoveDeviceActivity remove = Robolectric.buildActivity(RemoveDeviceActivity.class, removing).setup().get();
        waitUntil(() -> text(remove, R.id.percent).equals("45%"));
        remove.findViewById(R.id.remove).performClick();
        // Confirms the unpairing through the right-hand button of the dialog that the remove
        // button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightTextView).performClick();
        waitUntil(remove::isFinishing);

        // After unpairing, both ends are checked: the value read from the SDK's singleton is null,
        // and the stored connect status is 0, the same value get falls back to when nothing is
        // stored.
        assertNull(com.huawei.hiresearch.sensorprosdk.a.f.a.e().h());
        assertEquals(0, SPUtils.get(RuntimeEnvironment.getApplication(), HuaweiResearchConstant.connectStatus, 0));
    }

    @Test
    public void aBandThatIsGoneFailsToConnect() {
        participant();
        Wearable band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        HomeActivity home = openResearch();
        // The band leaves after the home screen opened but before any connect attempt, so the
        // connect screen has nothing to reach.
        Wearable.nearby().remove(band);

        // The scan and manager screens are skipped by handing the connect screen its "device"
        // extra directly.
        Intent intent = new Intent(home, ConnectedDeviceActivity.class).putExtra("device", band.device);
        ConnectedDeviceActivity connecting = Robolectric.buildActivity(ConnectedDeviceActivity.class, intent).setup().get();

        waitUntil(() -> text(connecting, R.id.connectStatustv).equals("未连接"));
        assertEquals("未连接", text(home, R.id.connect));
        // The failure leaves status 4 stored; the fallback of 0 means an unwritten key would fail
        // this assertion.
        assertEquals(4, SPUtils.get(RuntimeEnvironment.getApplication(), HuaweiResearchConstant.connectStatus, 0));
    }
}

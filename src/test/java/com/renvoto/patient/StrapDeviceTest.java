/*
 * Drives the app's screens against the two straps built before each test, then checks what reaches
 * the straps' characteristics, the saved addresses, the device table and the dialogs. Each step
 * either plays a strap (advertising, lights, dropped links) or clicks a view, and then waits with
 * Strap.idle, Strap.waitFor or a timed idleFor of the main looper, so the checks run only after
 * the app's threads and HTTP answers have settled. State is shared through the app's static
 * fields: the bound service in BluetoothServiceSingleton, the batteries in BluetoothUtil and the
 * firmware fields of Constant. This is why the checks read those fields only after waiting.
 */
package com.renvoto.patient;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.bluetooth.DeviceInfo;
import com.renvoto.patient.bluetooth.DfuService;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.SideSlipView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import no.nordicsemi.android.dfu.DfuBaseService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pairing the straps, the older device manager, the firmware update and the daily step sync, with
 * the straps played through the Bluetooth shadows.
 */
public class StrapDeviceTest extends AppTest {

    /**
     * The nearer strap: it advertises at -50 against the other strap's -60, reports battery 76 and
     * runs firmware 1.0.8, which is older than the 1.0.9 the firmware tests expect as the latest.
     */
    private Strap first;
    /**
     * Battery 55 and firmware 1.0.9; the first test binds it as the long strap.
     */
    private Strap second;

    @Before
    public void homeScreenWithStrapsAround() {
        // The straps and the home screen are built after logging in.
        logIn("13800000001");
        first = new Strap("C0:00:00:00:00:11", "nSmart-C3", 76, "1.0.8");
        second = new Strap("C0:00:00:00:00:12", "nSmart-D4", 55, "1.0.9");
        // Starting the home screen binds the strap service; the tests call it directly, so setup
        // waits until the singleton holds it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Strap.waitFor(() -> BluetoothServiceSingleton.getInstance().blueToothService != null);
    }

    @Test
    public void strapsArePairedOneAfterTheOtherThenCheckedByLight() {
        Strap.bluetoothOn();
        // Advertised before any screen scans, so the scan results are stored and a scan that
        // starts later still sees both straps.
        first.advertise(-50);
        second.advertise(-60);
        Intent check = new Intent(RuntimeEnvironment.getApplication(), NewDeviceActivity.class);
        check.putExtra("REQUEST_CODE", 102);
        ActivityController<NewDeviceActivity> controller = Robolectric.buildActivity(NewDeviceActivity.class, check).setup();
        NewDeviceActivity device = controller.get();
        // With no bound straps, the check screen shows its empty view once its posted work has
        // run.
        Strap.idle();
        assertEquals(View.VISIBLE, device.findViewById(R.id.empty_relative).getVisibility());
        device.findViewById(R.id.binding_device_btn).performClick();
        // The binding button starts ReMatchActivity for a result; the intent is captured so the
        // screen can be built by hand.
        Intent rematchIntent = shadowOf(device).getNextStartedActivityForResult().intent;
        // Stopped as it would be under the new screen, so the result can be delivered later
        // through restart.
        controller.pause().stop();
        ReMatchActivity rematch = Robolectric.buildActivity(ReMatchActivity.class, rematchIntent).setup().get();
        // Advertised again so the callbacks of the scan this screen has just started receive both
        // straps.
        first.advertise(-50);
        second.advertise(-60);
        // The first strap found lights up; it sits on the short strap, so the user changes device.
        Strap.waitFor(() -> first.lightOn() && rematch.findViewById(R.id.change_device_btn).getVisibility() == View.VISIBLE);
        rematch.findViewById(R.id.change_device_btn).performClick();
        // Moves the main looper's clock two seconds ahead, so work the switch posted with a delay
        // also runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Strap.waitFor(second::lightOn);
        rematch.findViewById(R.id.binding_device_btn).performClick();
        // The first confirmed strap is saved as the long strap.
        assertEquals(second.device.getAddress(), SharedPreUtil.getInstance().getLongAddress());
        // The app switches the bound strap's light off before the search for the short strap.
        Strap.waitFor(() -> !second.lightOn());
        // The first strap is announced once more for this second search.
        first.advertise(-50);
        Strap.waitFor(first::lightOn);
        rematch.findViewById(R.id.binding_device_btn).performClick();
        // The strap confirmed second is saved as the short strap, which finishes the pairing with
        // a confirmation dialog.
        assertEquals(first.device.getAddress(), SharedPreUtil.getInstance().getShortAddress());
        Strap.waitFor(() -> Strap.latestDialog() != null && Strap.latestDialog().isShowing());
        Strap.confirm();
        // Confirming the dialog closes the screen with BINDING_OK.
        assertEquals(ReMatchActivity.BINDING_OK, shadowOf(rematch).getResultCode());

        // Restart, then the result, then resume: this order follows the lifecycle, in which the
        // result arrives before onResume.
        controller.restart();
        shadowOf(device).receiveResult(rematchIntent, ReMatchActivity.BINDING_OK, null);
        controller.resume();
        TextView longNotice = device.findViewById(R.id.long_notice_tv);
        // Both levels come from the straps' battery characteristics: 55 from the long strap and 76
        // from the short one. The wait covers the static fields and the batteryLevel of both
        // BatteryViews.
        Strap.waitFor(() -> BluetoothUtil.longBattery == 55 && BluetoothUtil.shortBattery == 76
                && (int) ReflectionHelpers.getField(device.findViewById(R.id.long_battery), "batteryLevel") == 55
                && (int) ReflectionHelpers.getField(device.findViewById(R.id.short_battery), "batteryLevel") == 76);
        assertEquals("连接状态良好", longNotice.getText().toString());
        // The label is built from the name the second strap advertises.
        assertEquals("设备ID：nSmart-D4", ((TextView) device.findViewById(R.id.long_device_id)).getText().toString());
        TextView check1 = device.findViewById(R.id.long_check_tv);
        assertEquals("亮灯核对", check1.getText().toString());
        check1.performClick();
        // The check button lights the long strap, which is the second strap here.
        Strap.waitFor(second::lightOn);
    }

    @Test
    public void noStrapAroundIsReportedAndCanBeSearchedAgain() {
        Strap.bluetoothOn();
        // The wrapper gets delayTime 1 before the screen starts searching; since no strap
        // advertises, the search ends in the dialog awaited below.
        BluetoothWrapper.getInstance(RuntimeEnvironment.getApplication()).delayTime = 1;
        ReMatchActivity rematch = Robolectric.buildActivity(ReMatchActivity.class).setup().get();
        Strap.waitFor(() -> Strap.latestDialog() != null && Strap.latestDialog().isShowing());
        // Confirming searches again, and the strap that advertises now is found and lit.
        Strap.confirm();
        first.advertise(-50);
        Strap.waitFor(first::lightOn);
        // Once a strap is lit, the binding button is offered.
        assertEquals(View.VISIBLE, rematch.findViewById(R.id.binding_device_btn).getVisibility());
    }

    @Test
    public void theDeviceManagerBindsAStrapToABodyPartAndMakesItTheDailyOne() {
        Strap.bluetoothOn();
        first.advertise(-50);
        DeviceActivity manager = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        LinearLayout unbound = manager.findViewById(R.id.unbinding_device_linear);
        // Waits both for the row of the found strap and for the server's latest firmware answer.
        Strap.waitFor(() -> unbound.getChildCount() == 1 && Constant.DEVICE_LATEST_VERSION != null);
        assertEquals("1.0.9", Constant.DEVICE_LATEST_VERSION);
        // The package name the tests expect for the latest version 1.0.9.
        assertEquals("nSmart_1.0.9.zip", Constant.DEVICE_UPDATE_FILE_NAME);
        SideSlipView row = (SideSlipView) unbound.getChildAt(0);
        row.findViewById(R.id.is_connect_linear).performClick();
        android.support.v7.app.AlertDialog choose = Strap.latestDialog();
        int thigh = -1;
        // The body part is looked up by its text rather than by a fixed position, so its place in
        // the list can change.
        for (int i = 0; i < choose.getListView().getAdapter().getCount(); i++) {
            if ("右大腿".equals(choose.getListView().getAdapter().getItem(i))) {
                thigh = i;
            }
        }
        shadowOf(choose.getListView()).performItemClick(thigh);
        // The item click only selects; the positive button binds.
        Strap.confirm();
        LinearLayout bound = manager.findViewById(R.id.binding_device_linear);
        Strap.waitFor(() -> bound.getChildCount() == 1);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // Querying by the strap's address checks that the chosen body part was stored as local_id
        // 5.
        Cursor cursor = DatabaseManager.getInstance().openDatabase().rawQuery(
                "select local_id from " + SQLiteHelper.TABLE_DEVICE + " where device_address=?", new String[]{first.device.getAddress()});
        assertTrue(cursor.moveToFirst());
        assertEquals(5, cursor.getInt(0));
        cursor.close();
        // Every openDatabase in these tests is paired with a closeDatabase.
        DatabaseManager.getInstance().closeDatabase();

        // Swiping the row open offers "set as daily": the strap is told (fa33 = 2) and the row marked.
        long t = android.os.SystemClock.uptimeMillis();
        // Touches of a left swipe, from x 400 to x 200 within 100 ms, which open the row's hidden
        // buttons.
        row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 10, 0));
        row.findViewById(R.id.richang_tv).performClick();
        Strap.waitFor(() -> "日常".equals(row.getDailyTv().getText().toString()));
        // The strap's fa33 characteristic got 2 as its first byte.
        assertEquals(2, first.written(DeviceInfo.WORKOUTFA_UUID33)[0]);
    }

    @Test
    public void withBluetoothOffTheDeviceManagerSwitchesItOnAndThenSearches() {
        // Bluetooth is left off here, so the screen asks for it and shows a toast first.
        DeviceActivity manager = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        assertEquals("正在开启蓝牙请稍后...", ShadowToast.getTextOfLatestToast());
        first.advertise(-50);
        LinearLayout unbound = manager.findViewById(R.id.unbinding_device_linear);
        Strap.idle();
        // While Bluetooth is off, no search runs, so the advertising strap is not listed.
        assertEquals(0, unbound.getChildCount());
        // The state broadcast goes to the app's receivers; the screen reacts to it by searching,
        // which then finds the strap.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Strap.waitFor(() -> unbound.getChildCount() == 1);
    }

    @Test
    public void anOutdatedStrapGetsTheFirmwareDownloadedAndHandedToTheDfuLibrary() throws Exception {
        // The app's folder was fixed when Constant loaded (in an earlier test's sandbox): this
        // test's storage is put there, as on a phone, where both are the same place.
        File folder = new File(Constant.DOWNLOAD_PATH);
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        // Deleting an earlier download means the checked package comes from this test's download.
        new File(folder, "nSmart_1.0.9.zip").delete();
        Strap.bluetoothOn();
        // The outdated strap (1.0.8) is the long one; the 1.0.9 strap is the short one.
        SharedPreUtil.getInstance().setLongAddress(first.device.getAddress(), "nSmart-C3");
        SharedPreUtil.getInstance().setShortAddress(second.device.getAddress(), "nSmart-D4");
        // The home screen's start asked for the straps' latest firmware.
        Strap.waitFor(() -> Constant.DEVICE_LATEST_VERSION != null);
        MainActivity main = connectAndConfirmThePlacement();
        // The prompt appears because the long strap's version is older than the announced latest
        // one.
        assertEquals("设备需要升级", ((TextView) Strap.latestDialog().findViewById(android.R.id.message)).getText().toString());
        Strap.confirm();
        // The second dialog appears only once the download has finished.
        Strap.waitFor(() -> Strap.latestDialog().isShowing()
                && "升级文件下载成功，开始升级".equals(((TextView) Strap.latestDialog().findViewById(android.R.id.message)).getText().toString()));
        File firmware = new File(Constant.DOWNLOAD_PATH + "nSmart_1.0.9.zip");
        // A package the DFU library can run contains manifest.json.
        try (ZipFile zip = new ZipFile(firmware)) {
            assertNotNull(zip.getEntry("manifest.json"));
        }
        Strap.confirm();
        // Confirming shows the update panel at once.
        assertEquals(View.VISIBLE, main.findViewById(R.id.update_linear).getVisibility());
        // The DFU start is posted, so one second of looper time lets it run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, dfuStarts().size());
        Intent dfu = dfuStarts().get(0);
        // The update goes to the outdated long strap.
        assertEquals(first.device.getAddress(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

        // The DFU library runs the package. Its entry names resolve against the working directory
        // (a phone's "/"), which this host's is not, so it reports a file error: the error reaches
        // the screen, which takes touches again and says two seconds later that the update failed,
        // without starting it anew.
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        // isUpdating turns false when the error reaches the screen.
        Strap.waitFor(() -> !(boolean) ReflectionHelpers.getField(main, "isUpdating"));
        // Four seconds covers the two seconds after which the failure is reported.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("升级失败", ((TextView) Strap.latestDialog().findViewById(android.R.id.message)).getText().toString());
        // Still a single start: the failure is not retried.
        assertEquals(1, dfuStarts().size());
    }

    @Test
    public void aFirmwareFileMissingOnTheServerIsReportedAsAFailedDownload() {
        File folder = new File(Constant.DOWNLOAD_PATH);
        // As in the test above, the storage is placed where Constant.DOWNLOAD_PATH points.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        Strap.bluetoothOn();
        SharedPreUtil.getInstance().setLongAddress(first.device.getAddress(), "nSmart-C3");
        SharedPreUtil.getInstance().setShortAddress(second.device.getAddress(), "nSmart-D4");
        Strap.waitFor(() -> Constant.DEVICE_LATEST_VERSION != null);
        // The announced package is one the file server does not have.
        Constant.UPDATE_DEVICE_FILE_URL = Constant.UPDATE_DEVICE_FILE_URL.replace("nSmart_1.0.9.zip", "nSmart_1.0.9-missing.zip");
        Constant.DEVICE_UPDATE_FILE_NAME = "nSmart_1.0.9-missing.zip";
        // Any file found at the end would come from this test's download.
        File firmware = new File(folder, Constant.DEVICE_UPDATE_FILE_NAME);
        firmware.delete();
        MainActivity main = connectAndConfirmThePlacement();
        android.support.v7.app.AlertDialog prompt = Strap.latestDialog();
        assertEquals("设备需要升级", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        Strap.confirm();
        // Stops on either outcome so the test does not hang; the two assertions below then tell
        // which outcome it was.
        Strap.waitFor(() -> "升级文件下载失败".equals(ShadowToast.getTextOfLatestToast()) || Strap.latestDialog() != prompt);
        assertEquals("升级文件下载失败", ShadowToast.getTextOfLatestToast());
        // No dialog announcing a downloaded package follows the prompt, and nothing is kept as the package.
        assertEquals(prompt, Strap.latestDialog());
        // Nothing half-downloaded is left under the package's name.
        assertFalse(firmware.exists());
    }

    /** Connects both straps, starts the exercise's connect screen and confirms the lit strap. */
    private MainActivity connectAndConfirmThePlacement() {
        // Both straps are linked through the bound service, which is ready after setup.
        BluetoothServiceSingleton.getInstance().blueToothService.connect(first.device.getAddress());
        BluetoothServiceSingleton.getInstance().blueToothService.connect(second.device.getAddress());
        // The service's map has an entry per strap once the strap's services are found, so a size
        // of 2 means both links are ready.
        Strap.waitFor(() -> BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.size() == 2);

        // Static fields that the exercise screen reads when it starts, so they are set before the
        // screen is built.
        NewTrainFragment.type = NewTrainFragment.TYPE2;
        NewTrainFragment.workOutID = 21;
        NewTrainFragment.tasklist_id = 102;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(NewTrainFragment.LEVEL, 211);
        intent.putExtra(NewTrainFragment.SIDE, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View connect = main.findViewById(R.id.connect_device_btn);
        // The connect button and exactly one strap configuration for this exercise must be in
        // place before the click.
        Strap.waitFor(() -> connect.getVisibility() == View.VISIBLE && MainActivity.newBlueDeviceConfigList.size() == 1);
        connect.performClick();
        // The screen lights the strap it wants placed; confirming it leads to the firmware check.
        Strap.waitFor(first::lightOn);
        main.findViewById(R.id.btn_one_sure).performClick();
        return main;
    }

    /**
     * All starts of DfuService in start order; the firmware tests count them to see that the
     * update is not started twice.
     */
    private static List<Intent> dfuStarts() {
        List<Intent> starts = new ArrayList<>();
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(DfuService.class.getName())) {
                starts.add(started);
            }
        }
        return starts;
    }

    @Test
    public void theDailyStrapIsAskedForItsStepsAndTheWeekIsReported() {
        Strap.bluetoothOn();
        // A bound daily row for the second strap, with local_id 7, written straight into the table
        // before the screen reads it.
        DatabaseManager.getInstance().openDatabase().execSQL("insert into table_device (device_name,device_address,local_id,is_daily,is_ignore,is_binding) values (?,?,?,?,?,?);",
                new Object[]{"nSmart-D4", second.device.getAddress(), 7, 1, 0, 1});
        DatabaseManager.getInstance().closeDatabase();
        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        View statistics = daily.findViewById(R.id.statistics_tv);
        // The empty view hides once the step data has arrived.
        Strap.waitFor(() -> daily.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        // The ring counts up to today's steps, with today's distance and energy below.
        View ring = daily.findViewById(R.id.daily_step_arcview);
        // The ring counts up stepwise, so this waits for the final value 2500 rather than reading
        // it at once.
        Strap.waitFor(() -> "2500".equals(ReflectionHelpers.getField(ring, "stepNumber")));
        assertEquals("1.75千米|100.0千卡", ReflectionHelpers.getField(ring, "bottom"));
        statistics.performClick();
        // Opening the statistics shows the sum of the week's steps.
        assertEquals("4214步", ((TextView) daily.findViewById(R.id.step_cylinder_number)).getText().toString());

        daily.findViewById(R.id.sync_tv).performClick();
        // The sync uses the older LE scan API; advertising only reaches callbacks that are already
        // registered, so the wait comes first.
        Strap.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        second.advertise(-55);
        Strap.waitFor(() -> second.written(DeviceInfo.SYNC_SEND_UUID) != null);
        // After linking, the sync writes 1 to the send characteristic and subscribes to both of
        // the sync service's notifying characteristics.
        assertEquals(1, second.written(DeviceInfo.SYNC_SEND_UUID)[0]);
        assertTrue(second.subscribed(DeviceInfo.SYNC_NOTIFY45_UUID));
        assertTrue(second.subscribed(DeviceInfo.SYNC_REC46_UUID));
        // Only the daily strap is linked: the first strap never got a GATT connection.
        assertEquals(null, first.gatt);
    }
}

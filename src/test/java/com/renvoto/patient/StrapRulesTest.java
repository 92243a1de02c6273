/*
 * Checks the rules beneath the strap jobs directly: how QuaternionUtils reads a 20-byte frame and
 * turns it into angles, how BlueToothService reads a linked strap's battery and version and
 * broadcasts them, and how it treats a device that lacks the work service. It also checks how
 * BatteryView first draws. Only the two service tests start HomeActivity, and only to get the
 * service bound; the other tests call the utilities and the view directly.
 */
package com.renvoto.patient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.jme3.math.Matrix3f;
import com.jme3.math.Quaternion;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.DeviceInfo;
import com.renvoto.patient.utils.QuaternionUtils;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.BatteryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the strap jobs rest on: quaternion frames to joint angles, and the battery and
 * firmware-version reads of the strap service.
 */
public class StrapRulesTest extends AppTest {

    @Test
    public void aFrameIsReadAsWxyzAndTurnedIntoEulerAngles() {
        double half = Math.toRadians(45) / 2;
        // A 4-byte lead value 7, then W = cos 22.5° ≈ 0.924 and X = sin 22.5° ≈ 0.383: a 45° turn
        // about X.
        byte[] frame = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(7)
                .putFloat((float) Math.cos(half)).putFloat((float) Math.sin(half)).putFloat(0).putFloat(0).array();
        Quaternion q = new Quaternion();
        QuaternionUtils.getFourQ(q, frame);
        assertEquals(Math.sin(half), q.getX(), 1e-6);
        assertEquals(Math.cos(half), q.getW(), 1e-6);
        // Seven slots, filled by getOriginalAngles.
        float[] angles = new float[7];
        QuaternionUtils.getOriginalAngles(q, angles, new Matrix3f());
        assertEquals(0, angles[0], 1e-3);   // roll: about Y
        assertEquals(45, angles[1], 1e-3);  // pitch: about X
        assertEquals(0, angles[2], 1e-3);   // yaw: about Z
        assertEquals(45, angles[4], 1e-3);  // tilt of the strap from the vertical
    }

    @Test
    public void aStrapMountedUpsideDownReadsWithTheSignTurned() {
        double half = Math.toRadians(30) / 2;
        // jME takes x, y, z, w in that order, so this is Y = sin 15°, W = cos 15°: a 30° turn
        // about Y.
        Quaternion q = new Quaternion((float) 0, (float) Math.sin(half), 0, (float) Math.cos(half));
        float[] angles = new float[7];
        // The flag turns the sign: the same turn reads 30 without it and -30 with it.
        QuaternionUtils.getEulerAngles(q, new Quaternion(), angles, false, new Matrix3f());
        assertEquals(30, angles[0], 1e-3);
        QuaternionUtils.getEulerAngles(q, new Quaternion(), angles, true, new Matrix3f());
        assertEquals(-30, angles[0], 1e-3);
    }

    @Test
    public void theServiceReadsBatteryAndVersionOfALinkedStrap() {
        logIn("13800000001");
        Strap.bluetoothOn();
        Strap strap = new Strap("C0:00:00:00:00:21", "nSmart-E5", 64, "1.0.12");
        // Saved as the short strap, so its battery level ends up in shortBattery.
        SharedPreUtil.getInstance().setShortAddress(strap.device.getAddress(), "nSmart-E5");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Strap.waitFor(() -> BluetoothServiceSingleton.getInstance().blueToothService != null);
        BlueToothService service = BluetoothServiceSingleton.getInstance().blueToothService;
        service.connect(strap.device.getAddress());
        // The reads need the strap's characteristics, which the map holds once discovery is done.
        Strap.waitFor(() -> service.characteristicMap.containsKey(strap.device.getAddress()));
        service.getBatteryLevelRead(strap.device.getAddress());
        service.getDeviceVersion(strap.device.getAddress());
        // Each read answers by broadcast: the battery level 64 and the version text 1.0.12 from
        // the strap's characteristics.
        Strap.waitFor(() -> broadcast(BlueToothService.DEVICE_UPDATE) != null
                && broadcast(BlueToothService.ACTION_BATTERY_LEVEL) != null);
        Intent battery = broadcast(BlueToothService.ACTION_BATTERY_LEVEL);
        assertEquals(64, battery.getIntExtra(BlueToothService.ACTION_BATTERY_LEVEL, -1));
        assertEquals(64, BluetoothUtil.shortBattery);
        assertEquals("1.0.12", broadcast(BlueToothService.DEVICE_UPDATE).getStringExtra(BlueToothService.DEVICE_VERSION));
    }

    @Test
    public void aLinkedDeviceWithoutTheWorkServiceLetsTheNextStrapLink() {
        logIn("13800000001");
        Strap.bluetoothOn();
        Strap strap = new Strap("C0:00:00:00:00:21", "nSmart-E5", 64, "1.0.12");
        // A second device with the same name prefix but a different address.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:00:31");
        shadowOf(other).setName("nSmart-F6");
        // A device of the same name that offers a battery service only.
        shadowOf(other).setGattConnectionInterceptor(gatt -> {
            // It offers a battery service with no characteristics, and no work service.
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString(DeviceInfo.BATTERY_SERVICE_UUID),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY));
            // The link comes up on the main looper, as it does for Strap.
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).getGattCallback()
                    .onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        Strap.waitFor(() -> BluetoothServiceSingleton.getInstance().blueToothService != null);
        BlueToothService service = BluetoothServiceSingleton.getInstance().blueToothService;
        // The device without the work service is linked first, and it must not block the strap
        // that follows.
        service.connect(other.getAddress());
        service.connect(strap.device.getAddress());
        Strap.waitFor(() -> service.characteristicMap.containsKey(strap.device.getAddress()));
        // The device without the work service gets no entry in the map.
        assertFalse(service.characteristicMap.containsKey(other.getAddress()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBatteryIsDrawnAfterItsFirstMeasure() {
        BatteryView battery = new BatteryView(RuntimeEnvironment.getApplication());
        // Both specs are 0, which is UNSPECIFIED, so the view picks its own size.
        battery.measure(0, 0);
        battery.layout(0, 0, battery.getMeasuredWidth(), battery.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(drawn));
        // Full: the middle of the case is filled green.
        assertEquals(Color.GREEN, drawn.getPixel(80, 60));
    }

    /**
     * Returns the first sent broadcast with the action and a DEVICE_ADDRESS extra, or null if
     * there is none. Battery broadcasts must also carry DEVICE_NAME.
     */
    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction()) && intent.hasExtra(BlueToothService.DEVICE_ADDRESS)
                    && (!action.equals(BlueToothService.ACTION_BATTERY_LEVEL) || intent.hasExtra(BlueToothService.DEVICE_NAME))) {
                return intent;
            }
        }
        return null;
    }
}

package com.renvoto.patient.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and prompts around the BLE straps: Bluetooth switch, location service and the
 * permissions a scan needs, plus the link state of the bound long and short straps (kept by
 * BlueToothService) and their last known battery levels.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil   ";

    /**
     * Request code of requestLocationPermission. DeviceManagerActivity answers code 31 with the
     * "location permission is needed to use Bluetooth" notice.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 31;

    /**
     * Last known battery level in percent of the long (upper arm / thigh) strap and of the short
     * strap. 0 means no level is known yet: the screens then read it from the device.
     */
    public static volatile int longBattery = 0;
    public static volatile int shortBattery = 0;

    private BluetoothUtil() {
    }

    /**
     * True when the phone's location service is on (GPS or network). BLE scans return nothing
     * without it on Android 6 and later.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system's location settings so the user can switch the location service on.
     */
    public static void openGPS(Activity activity) {
        Toast.makeText(activity, "请打开位置信息（GPS），以便搜索蓝牙设备", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.log(TAG + "openGPS " + e.toString());
        }
    }

    /**
     * True when the phone supports BLE and its Bluetooth adapter is switched on.
     */
    public static boolean checkBleDevice(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to switch Bluetooth on. From Android 12 that request needs the Bluetooth
     * permissions, so they are asked for first when missing.
     */
    public static void openBluetooth(Activity activity) {
        if (getAdapter(activity) == null) {
            Toast.makeText(activity, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission(activity);
            return;
        }
        try {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.log(TAG + "openBluetooth " + e.toString());
        }
    }

    /**
     * True when the app holds what a BLE scan needs: the location permission, and from Android 12
     * also the Bluetooth scan and connect permissions.
     */
    public static boolean checkAccessLocation(Context context) {
        for (String permission : scanPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions checkAccessLocation looks at, with REQUEST_LOCATION_PERMISSION.
     */
    public static void requestLocationPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : scanPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_LOCATION_PERMISSION);
    }

    /**
     * True when BlueToothService holds a GATT link to the device with this address.
     */
    public static boolean checkDeviceConnection(String address) {
        return address != null && BlueToothService.connectionDevices.containsKey(address);
    }

    /**
     * True when both bound straps (the long and the short one saved by the pairing screens) are
     * linked. False when either has not been bound.
     */
    public static boolean checkDeviceConnected() {
        SharedPreUtil preUtil = SharedPreUtil.getInstance();
        return checkDeviceConnection(preUtil.getLongAddress())
                && checkDeviceConnection(preUtil.getShortAddress());
    }

    /**
     * Lower-case hex of the bytes, two digits each, e.g. {0x31, 0x2e} gives "312e". Null for a
     * null or empty array.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Reads each pair of hex digits as one character, e.g. "312e302e39" gives "1.0.9" (the
     * version characteristic holds ASCII text). A trailing odd digit is ignored.
     */
    public static String convertHexToString(String hex) {
        StringBuilder builder = new StringBuilder(hex.length() / 2);
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            builder.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return builder.toString();
    }

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private static String[] scanPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }
}

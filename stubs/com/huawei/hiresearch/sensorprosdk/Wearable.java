package com.huawei.hiresearch.sensorprosdk;

import android.bluetooth.BluetoothDevice;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.SamplePoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.StatusPoint;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the wearable itself: a Huawei research band reached over Bluetooth, which can't be
 * had here. A test builds one around a Bluetooth device, puts on it the history a band keeps
 * (heart rate, SpO2, sleep, motion) and switches it on; the SensorPro SDK stand-ins find it by a
 * scan, connect to it, read its battery and history files and unpair it. The band writes its
 * heart-rate and SpO2 history as files of little-endian records: heart rate 4 bytes of seconds and
 * 1 byte of beats per minute; SpO2 8 bytes of milliseconds, 2 bytes of hundredths of a percent and
 * 2 bytes of the number of values averaged. A band hands its history out in time order.
 */
public class Wearable {
    public static final int HR_RECORD = 5;
    public static final int SPO2_RECORD = 12;
    /** The bands that are switched on within reach. */
    static final List<Wearable> NEARBY = new CopyOnWriteArrayList<>();

    public final BluetoothDevice device;
    public int battery = 100;
    public final List<HrData> heartRates = new CopyOnWriteArrayList<>();
    public final List<Spo2FilterAvgData> spo2 = new CopyOnWriteArrayList<>();
    public final List<SleepAlgStatisticData> nights = new CopyOnWriteArrayList<>();
    public final List<SleepAlgSampleData> sleepSamples = new CopyOnWriteArrayList<>();
    public final List<StatusPoint> motionStatus = new CopyOnWriteArrayList<>();
    public final List<SamplePoint> motionSamples = new CopyOnWriteArrayList<>();
    private final List<Runnable> held = new ArrayList<>();
    private boolean busy;

    public Wearable(BluetoothDevice device) {
        this.device = device;
    }

    public static List<Wearable> nearby() {
        return NEARBY;
    }

    public void switchOn() {
        if (!NEARBY.contains(this)) {
            NEARBY.add(this);
        }
    }

    /**
     * Keeps the band busy: history transfers wait until release() (a band answers a transfer in
     * its own time).
     */
    public synchronized void hold() {
        busy = true;
    }

    public void release() {
        List<Runnable> waiting;
        synchronized (this) {
            busy = false;
            waiting = new ArrayList<>(held);
            held.clear();
        }
        for (Runnable transfer : waiting) {
            transfer.run();
        }
    }

    /** Runs a history transfer now, or when the band is released. */
    public void transfer(Runnable transfer) {
        synchronized (this) {
            if (busy) {
                held.add(transfer);
                return;
            }
        }
        transfer.run();
    }

    /** The heart-rate file of readings after start up to end (seconds). */
    public byte[] heartRateFile(int start, int end) {
        List<HrData> in = new ArrayList<>();
        for (HrData data : heartRates) {
            if (data.getDataStamp() > start && data.getDataStamp() <= end) {
                in.add(data);
            }
        }
        ByteBuffer file = ByteBuffer.allocate(in.size() * HR_RECORD).order(ByteOrder.LITTLE_ENDIAN);
        java.util.Collections.sort(in, (x, y) -> Integer.compare(x.getDataStamp(), y.getDataStamp()));
        for (HrData data : in) {
            file.putInt(data.getDataStamp()).put((byte) data.getHrValue());
        }
        return file.array();
    }

    /** The SpO2 file of readings after start up to end (seconds). */
    public byte[] spo2File(int start, int end) {
        List<Spo2FilterAvgData> in = new ArrayList<>();
        for (Spo2FilterAvgData data : spo2) {
            long seconds = data.getStartTimeStamp() / 1000;
            if (seconds > start && seconds <= end) {
                in.add(data);
            }
        }
        ByteBuffer file = ByteBuffer.allocate(in.size() * SPO2_RECORD).order(ByteOrder.LITTLE_ENDIAN);
        java.util.Collections.sort(in, (x, y) -> Long.compare(x.getStartTimeStamp(), y.getStartTimeStamp()));
        for (Spo2FilterAvgData data : in) {
            file.putLong(data.getStartTimeStamp()).putShort((short) data.getSpo2AVGViewData())
                    .putShort((short) data.getSpo2DataLen());
        }
        return file.array();
    }
}

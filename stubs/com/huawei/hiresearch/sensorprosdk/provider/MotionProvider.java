package com.huawei.hiresearch.sensorprosdk.provider;

import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.a.f.a;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.SamplePoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.StatusPoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the connected
 * wearable's motion history and today's totals.
 */
public class MotionProvider {

    /**
     * Today's totals of walking, running and climbing (in that order), summed from the samples
     * that share a status point's time: steps, calories in kilocalories, metres.
     */
    public void getTodayTotalMotion(SensorProCallback<TodayMotionDataArray> callback) {
        a.e().post(() -> {
            Wearable band = a.e().connected();
            if (band == null) {
                callback.onResponse(120007, null);
                return;
            }
            band.transfer(() -> a.e().post(() -> {
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                long today = midnight.getTimeInMillis() / 1000;
                List<TodayMotionData> totals = new ArrayList<>();
                for (int type = 1; type <= 3; type++) {
                    int steps = 0;
                    int calories = 0;
                    int metres = 0;
                    for (StatusPoint status : band.motionStatus) {
                        if (status.getType() != type || status.getTimeStamp() < today) {
                            continue;
                        }
                        for (SamplePoint sample : band.motionSamples) {
                            if (sample.getTimeStamp() == status.getTimeStamp()) {
                                if (sample.getType() == 1) {
                                    steps += sample.getValue();
                                } else if (sample.getType() == 2) {
                                    calories += sample.getValue();
                                } else if (sample.getType() == 3) {
                                    metres += sample.getValue();
                                }
                            }
                        }
                    }
                    totals.add(new TodayMotionData(type, steps, calories / 1000, metres));
                }
                callback.onResponse(0, new TodayMotionDataArray(totals));
            }));
        });
    }

    /** The status and sample points after start up to end (seconds), in time order. */
    public void getDetailMotionData(int start, int end, SensorProCallback<FitnessDetailData> callback) {
        a.e().post(() -> {
            Wearable band = a.e().connected();
            if (band == null) {
                callback.onResponse(120007, null);
                return;
            }
            if (start >= end) {
                callback.onResponse(120003, null);
                return;
            }
            band.transfer(() -> a.e().post(() -> {
                List<SamplePoint> samples = new ArrayList<>();
                for (SamplePoint sample : band.motionSamples) {
                    if (sample.getTimeStamp() > start && sample.getTimeStamp() <= end) {
                        samples.add(sample);
                    }
                }
                List<StatusPoint> statuses = new ArrayList<>();
                for (StatusPoint status : band.motionStatus) {
                    if (status.getTimeStamp() > start && status.getTimeStamp() <= end) {
                        statuses.add(status);
                    }
                }
                java.util.Collections.sort(samples, (x, y) -> Integer.compare(x.getTimeStamp(), y.getTimeStamp()));
                java.util.Collections.sort(statuses, (x, y) -> Integer.compare(x.getTimeStamp(), y.getTimeStamp()));
                callback.onResponse(0, new FitnessDetailData(samples, statuses));
            }));
        });
    }
}

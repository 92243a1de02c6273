package com.huawei.hiresearch.common.model.metadata.health;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.HeartRate;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a heart-rate reading of a continuous series.
 */
public class ContinuousHeartRate extends BaseMetadata {
    private final String deviceId;
    private final String deviceName;
    private final HeartRate heartRate;

    public ContinuousHeartRate(String deviceId, String deviceName, HeartRate heartRate) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.heartRate = heartRate;
    }
}

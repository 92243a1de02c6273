package com.huawei.hiresearch.common.model.metadata.health;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.OxygenSaturation;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * an SpO2 reading of a continuous series.
 */
public class ContinuousBloodOxygenSaturation extends BaseMetadata {
    private final String deviceId;
    private final String deviceName;
    private final OxygenSaturation oxygenSaturation;

    public ContinuousBloodOxygenSaturation(String deviceId, String deviceName, OxygenSaturation oxygenSaturation) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.oxygenSaturation = oxygenSaturation;
    }
}

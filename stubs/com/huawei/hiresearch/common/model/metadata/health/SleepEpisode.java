package com.huawei.hiresearch.common.model.metadata.health;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.SleepSampleData;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.SleepStatistics;

import java.util.List;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * one night: its statistics and its minute-by-minute stages.
 */
public class SleepEpisode extends BaseMetadata {
    private SleepStatistics statisticData;
    private List<SleepSampleData> sampleData;

    public void setStatisticData(SleepStatistics statisticData) {
        this.statisticData = statisticData;
    }

    public void setSampleData(List<SleepSampleData> sampleData) {
        this.sampleData = sampleData;
    }
}

package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): a
 * progress, as current of max.
 */
public class BinaryProgressStatus {
    private final int maxValue;
    private final int currentValue;

    public BinaryProgressStatus(int maxValue, int currentValue) {
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }
}

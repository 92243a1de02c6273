package com.huawei.hiresearch.common.model.metadata.schemas.basictypes;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a value with its unit (none for a plain value).
 */
public class UnitValue<T> {
    private final T value;
    private final String unit;

    public UnitValue(T value) {
        this(value, null);
    }

    public UnitValue(T value, String unit) {
        this.value = value;
        this.unit = unit;
    }

}

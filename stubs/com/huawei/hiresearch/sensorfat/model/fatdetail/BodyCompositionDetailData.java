package com.huawei.hiresearch.sensorfat.model.fatdetail;

/**
 * Stand-in for the Huawei sensorfat SDK (body-fat scales, not served): a body-composition result;
 * the scale classes in the build only pass it on.
 */
public class BodyCompositionDetailData {
}

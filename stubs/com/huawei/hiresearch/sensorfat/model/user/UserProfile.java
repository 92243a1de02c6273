package com.huawei.hiresearch.sensorfat.model.user;

/**
 * Stand-in for the Huawei sensorfat SDK (body-fat scales, not served): the person a scale measures;
 * the scale classes in the build only pass it on.
 */
public class UserProfile {
}

package com.huawei.hiresearch.bridge;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): the
 * base of an app's research stack (the app's subclass sets the SDKs up).
 */
public class HiResearchBridgeStack {
}

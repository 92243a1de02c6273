package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushInfo, the push notice of a message for a
 * receiver that is offline (there is no push service here; the app passes none).
 */
public class V2TIMOfflinePushInfo {
}

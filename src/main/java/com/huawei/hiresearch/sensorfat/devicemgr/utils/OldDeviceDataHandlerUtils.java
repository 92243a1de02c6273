/*
 * Reassembles and dispatches notification packets from older scale devices. handleAndReportData
 * sorts each packet by its first byte and its third byte, the feature id. Split encrypted packets
 * are held in mReceiveData and mReceiveSecondData across calls until both halves arrive.
 * compactPackage then decrypts one 16-byte block from each half and builds a merged packet in
 * mNewData. The last step of handleAndReportData passes mNewData through
 * OldDataWrapper.handlePackage and hands its payload to the callback registered under the feature
 * id's string key.
 */
package com.huawei.hiresearch.sensorfat.devicemgr.utils;

import com.huawei.hiresearch.sensorfat.devicemgr.callback.IBTDeviceCharacteristicCallback;
import com.huawei.hiresearch.sensorfat.devicemgr.manager.FatBLEConnectManager;
import com.huawei.hiresearch.sensorfat.service.manager.OldDataWrapper;
import com.huawei.hiresearch.sensorfat.service.scalebluetooth.FatDeviceOldService;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 老设备数据处理工具类
 *
 */
public class OldDeviceDataHandlerUtils {
    private static final String TAG = OldDeviceDataHandlerUtils.class.getCanonicalName();

    /**
     * Each encrypted half carries exactly one 16-byte block, starting right after the 3-byte
     * header.
     */
    private static final int ENCRYPT_BLOCK_LENGTH = 16;

    /**
     * 3 header bytes plus one block gives 19. Shorter halves are rejected before any copy from
     * offset 3, so the 16-byte reads cannot run past the array.
     */
    private static final int ENCRYPT_PACKAGE_MIN_LENGTH = 3 + ENCRYPT_BLOCK_LENGTH;

    /**
     * Keyed by HEXUtils.byteToStr of a packet's feature byte. Because the map is static,
     * registrations are shared by all users of the singleton.
     */
    private static Map<String, IBTDeviceCharacteristicCallback> mCallbackMaps = new HashMap<>();

    /**
     * Packet waiting for the dispatch step at the end of handleAndReportData. It is cleared once
     * that step has run.
     */
    private byte[] mNewData;
    /**
     * First encrypted half. compactPackage resets it on every exit path.
     */
    private byte[] mReceiveData;
    /**
     * Second encrypted half. compactPackage resets it on every exit path.
     */
    private byte[] mReceiveSecondData;

    private OldDeviceDataHandlerUtils() {
    }

    /**
     * 单例获取
     *
     * @return OldDeviceDataHandlerUtils
     */
    public static OldDeviceDataHandlerUtils getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily,
        // and JVM class initialisation runs only once.
        return SingletonInnerHolder.INSTANCE;
    }

    /**
     * 单例
     */
    private static class SingletonInnerHolder {
        private static final OldDeviceDataHandlerUtils INSTANCE = new OldDeviceDataHandlerUtils();
    }

    /**
     * 对外提供老设备数据的处理和上报
     *
     * @param aData data
     */
    public void handleAndReportData(byte[] aData) {
        // Dispatch strips 3 header bytes and 1 trailing byte, so at least 4 bytes are needed. For
        // example, a 10-byte packet yields a 6-byte payload.
        if (aData == null || aData.length < 4) {
            LogUtils.error(TAG, "report data null or length lq 4!");
            return;
        }
        if ((aData[0] & 0xff) == 0xBC) {
            byte length = aData[2];
        }
        if (aData[0] == (byte) 0xBD) {
            // For version type 106, feature 0x0E under header 0xBD is dispatched at once instead
            // of being merged. If no callback is registered, the packet is dropped.
            if (aData[2] == (byte) 0x0E && FatBLEConnectManager.getInstance().getSupportVersionType() == 106) {
                byte[] encodeData;
                String key = HEXUtils.byteToStr(aData[2]);
                IBTDeviceCharacteristicCallback callback = mCallbackMaps.get(key);
                if (callback != null) {
                    LogUtils.info(TAG, "honor receive data orig:" + HEXUtils.byteToHex(aData));
                    encodeData = OldDataWrapper.getInstance().handlePackage(aData);
                    LogUtils.info(TAG, "honor handle data:"
                        + (encodeData == null ? "null" : HEXUtils.byteToHex(encodeData)));
                    byte[] data = new byte[aData.length - 4];
                    if (encodeData == null || encodeData.length < 3 + data.length) {
                        LogUtils.error(TAG, "honor handle data length error!");
                        return;
                    }
                    System.arraycopy(encodeData, 3, data, 0, data.length);
                    callback.onDataChanged(data);
                }
                return;
            }
            if (aData[2] == (byte) 0x10 || aData[2] == (byte) 0x0E) {
                // 只缓存第一包，不立即分发
                LogUtils.info(TAG, "receive first package:" + HEXUtils.byteToHex(aData));
                // The cached packet stays in mNewData until a later call reaches the dispatch
                // step. A newer 0xBD packet or a finished merge replaces it first.
                mNewData = aData;
                return;
            }
            // 普通的不需要合包的协议
            mNewData = aData;
        } else if (aData[0] == (byte) 0xBC) {
            // Only the first second half is kept; duplicates are ignored until compactPackage
            // resets both fields. The halves may arrive in either order, and the merge runs when
            // both are present.
            if (aData[2] == (byte) 0x8E) {
                if (mReceiveSecondData == null) {
                    mReceiveSecondData = aData;
                } else {
                    LogUtils.info(TAG, "重复收到第二包数据");
                }
                if (mReceiveData == null) {
                    LogUtils.info(TAG, "only receive second package,return");
                    return;
                } else {
                    compactPackage();
                }
            } else if (aData[2] == 0x0E) {
                LogUtils.info(TAG, "receive first encrypt package:" + HEXUtils.byteToHex(aData));
                // Mirrors the second-half logic: the first copy is kept, and the merge runs only
                // if the second half is already stored.
                if (mReceiveData == null) {
                    mReceiveData = aData;
                } else {
                    LogUtils.info(TAG, "重复收到第一包数据");
                }
                if (mReceiveSecondData == null) {
                    LogUtils.info(TAG, "only receive first package,return");
                    return;
                } else {
                    compactPackage();
                }
            }
        } else if (aData[2] == (byte) 0x8E || aData[2] == (byte) 0x90) {
            LogUtils.info(TAG, "receive second package data:" + HEXUtils.byteToHex(aData));
            // Each side gives one 16-byte block at offset 3 to decrypt. For two 20-byte packets
            // the buffer is 37 bytes: the first plaintext goes to 3..18 and the second is
            // right-aligned at 21..36. Bytes 0..2 stay zero. The result replaces mReceiveData, and
            // this branch does not set mNewData.
            if (mReceiveData != null && mReceiveData.length >= ENCRYPT_PACKAGE_MIN_LENGTH
                && aData.length >= ENCRYPT_PACKAGE_MIN_LENGTH) {
                byte[] firstBuffer = new byte[16];

                System.arraycopy(mReceiveData, 3, firstBuffer, 0, 16);
                byte[] firstData = OldDataWrapper.getInstance().handleDecrypt(firstBuffer);

                byte[] secondBuffer = new byte[16];
                System.arraycopy(aData, 3, secondBuffer, 0, 16);
                byte[] secondData = OldDataWrapper.getInstance().handleDecrypt(secondBuffer);

                byte[] newData = new byte[mReceiveData.length + aData.length - 3];
                if (firstData == null || secondData == null
                    || firstData.length + 3 > newData.length || secondData.length > newData.length) {
                    LogUtils.error(TAG, "decrypt two package data error!");
                    return;
                }

                System.arraycopy(firstData, 0, newData, 3, firstData.length);
                System.arraycopy(secondData, 0, newData, newData.length - secondData.length, secondData.length);
                mReceiveData = newData;
                LogUtils.info(TAG, "handle two package data:" + HEXUtils.byteToHex(newData));
            }
        } else if (aData[2] == 0x0E) {
            // 第一包解密
            mReceiveData = aData;
            // mReceiveData and aData are the same array, so the copy back below also changes the
            // caller's buffer. The copied range is bytes 3 to length-2.
            byte[] data = new byte[aData.length - 4];
            System.arraycopy(aData, 3, data, 0, data.length);
            OldDataWrapper.getInstance().handleDecrypt(data);
            System.arraycopy(data, 0, mReceiveData, 3, data.length);
        }
        // The payload is taken from offset 3 of handlePackage's output, with length
        // mNewData.length - 4. mNewData is cleared even when no callback is found, so a packet is
        // never retried.
        if (mNewData != null) {
            LogUtils.info(TAG, "start response data:" + HEXUtils.byteToHex(mNewData));
            byte featureId = mNewData[2];
            String key = HEXUtils.byteToStr(featureId);
            IBTDeviceCharacteristicCallback callback = mCallbackMaps.get(key);
            LogUtils.info(TAG, "start dispatcher data, with callback key " + key);
            LogUtils.info(TAG, "start dispatcher data, with callback is null ==  " + (callback == null));
            if (callback != null) {
                byte[] encodeData = OldDataWrapper.getInstance().handlePackage(mNewData);
                byte[] data = new byte[mNewData.length - 4];
                if (encodeData == null || encodeData.length < 3 + data.length) {
                    LogUtils.error(TAG, "response data length error!");
                    mNewData = null;
                    return;
                }
                System.arraycopy(encodeData, 3, data, 0, data.length);
                LogUtils.info(TAG, "start response data : " + HEXUtils.byteToHex(data));
                callback.onDataChanged(data);
            }
            mNewData = null;
        }
    }

    /**
     * Runs only when both halves are stored. The ack is sent before the length checks, so it goes
     * out even when the merge fails.
     */
    private void compactPackage() {
        FatDeviceOldService.getInstance().responseAck();
        byte[] firstData = new byte[16];
        byte[] secondData = new byte[16];
        LogUtils.info(TAG, "receive first package data:" + HEXUtils.byteToHex(mReceiveData));
        LogUtils.info(TAG, "receive second package data:" + HEXUtils.byteToHex(mReceiveSecondData));
        if (mReceiveData.length < ENCRYPT_PACKAGE_MIN_LENGTH || mReceiveSecondData.length < ENCRYPT_PACKAGE_MIN_LENGTH) {
            LogUtils.info(TAG, "package data length error!");
            mReceiveData = null;
            mReceiveSecondData = null;
            return;
        }
        System.arraycopy(mReceiveData, 3, firstData, 0, firstData.length);
        System.arraycopy(mReceiveSecondData, 3, secondData, 0, secondData.length);
        // 继续解密获取数据
        byte[] decodeDataOne = OldDataWrapper.getInstance().handleDecrypt(firstData);
        byte[] decodeDataTwo = OldDataWrapper.getInstance().handleDecrypt(secondData);
        if (decodeDataOne == null || decodeDataTwo == null) {
            LogUtils.info(TAG, "decrypt data error 1!");
            mReceiveData = null;
            mReceiveSecondData = null;
            return;
        }
        // The merged packet is built as header 0xBD, then the second half's byte 1, then feature
        // 0x0E, then both plaintexts. Two 16-byte plaintexts give 35 bytes, and dispatch looks up
        // the callback stored under the 0x0E key.
        byte[] tmpData = new byte[decodeDataOne.length + 3 + decodeDataTwo.length];
        tmpData[0] = (byte) 0xBD;
        tmpData[1] = mReceiveSecondData[1];
        tmpData[2] = 0x0E;
        System.arraycopy(decodeDataOne, 0, tmpData, 3, decodeDataOne.length);
        System.arraycopy(decodeDataTwo, 0, tmpData, 3 + decodeDataOne.length, decodeDataTwo.length);
        // 重置
        mReceiveData = null;
        mReceiveSecondData = null;
        mNewData = tmpData;
        LogUtils.info(TAG, "decrypt data 1:" + HEXUtils.byteToHex(decodeDataOne));
        LogUtils.info(TAG, "decrypt data 2:" + HEXUtils.byteToHex(decodeDataTwo));
        LogUtils.info(TAG, "decrypt new data:" + HEXUtils.byteToHex(tmpData));
    }

    /**
     * 添加回调
     *
     * @param aHeaderTag tag
     * @param aCallback  callback
     */
    public void putServiceCallback(String aHeaderTag, IBTDeviceCharacteristicCallback aCallback) {
        // A null tag or callback is ignored. Reusing a tag replaces the earlier callback.
        if (aCallback == null || aHeaderTag == null) {
            return;
        }
        mCallbackMaps.put(aHeaderTag, aCallback);
    }

    /**
     * 获取回调
     *
     * @param aHeaderTag tag
     * @return callback
     */
    public IBTDeviceCharacteristicCallback getServiceCallback(String aHeaderTag) {
        if (aHeaderTag == null) {
            return null;
        }
        // Returns null when nothing is registered under the tag.
        return mCallbackMaps.get(aHeaderTag);
    }
}

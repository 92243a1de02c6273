package com.huawei.hiresearch.bridge.listeners;

import com.huawei.hiresearch.bridge.model.dataupload.BinaryProgressStatus;
import com.huawei.hiresearch.bridge.model.dataupload.MetadataCompressResultInfo;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): how
 * far an upload has got: compressing the records, then sending them.
 */
public interface OnMetadataUploadProgressChanged {
    void onCompressProgress(BinaryProgressStatus status);

    void onUploadProgress(BinaryProgressStatus status);

    void onCompressComplete(MetadataCompressResultInfo resultInfo);
}

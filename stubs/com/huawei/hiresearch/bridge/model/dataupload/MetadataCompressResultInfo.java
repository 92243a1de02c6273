package com.huawei.hiresearch.bridge.model.dataupload;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): the
 * records of an upload before and after compression, in bytes.
 */
public class MetadataCompressResultInfo {
    private final int rawSize;
    private final int compressedSize;

    public MetadataCompressResultInfo(int rawSize, int compressedSize) {
        this.rawSize = rawSize;
        this.compressedSize = compressedSize;
    }
}

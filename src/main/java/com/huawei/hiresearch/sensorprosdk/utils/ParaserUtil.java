/*
 * Decodes integers and floats from raw byte arrays at a given offset, and joins byte arrays.
 * Decoding is little-endian by default and big-endian where a lowFirst flag is false. The decoders
 * read from index onward without bounds checks, so an offset too close to the end throws an
 * index-out-of-bounds exception.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import java.math.BigInteger;
import java.util.Arrays;

public class ParaserUtil {

    public static int byteArrayToInt2(int index, byte[] b) {
        // Reads an unsigned 16-bit little-endian value: bytes {0x34, 0x12} give 0x1234, that is
        // 4660.
        return b[index] & 0xff | (b[index + 1] & 0xff) << 8;
    }

    /**
     * 字节转10进制数
     *
     * @param lowFirst true 小端格式,false 大端格式
     */
    public static int byteArrayToInt2(int index, byte[] b, boolean lowFirst) {
        return lowFirst ? b[index] & 0xff | (b[index + 1] & 0xff) << 8 //小端
                        : b[index + 1] & 0xff | (b[index] & 0xff) << 8; //大端
    }

    // 字节转10进制数 有符号数
    public static int byteArrayToInt2Sign(int index, byte[] b) {
        // Converts the unsigned value to two's complement: {0xFF, 0xFF} gives 65535, which is at
        // least 32768, so the result is 65535 - 65536 = -1.
        int value = byteArrayToInt2(index, b);
        if (value >= (1 << 15)) {
            return value - (1 << 16);
        } else {
            return value;
        }
    }

    public static int byte2UnsignedInt(int index, byte[] b) {
        // Masking keeps the byte unsigned: 0xF0 gives 240, while byte2Int below gives -16.
        int l = ((int) b[index]) & 0xff;
        return l;
    }

    public static int byte2Int(int index, byte[] b) {
        int l = b[index];
        return l;
    }

    public static int byteArrayToInt(int index, byte[] b) {
        return b[index]&0xff;
    }

    public static int highBitToInt(int index, byte[] b) {
        // The shift sign-extends a negative byte and the mask then keeps only the upper nibble:
        // 0xA5 gives 10, and lowBitToInt gives 5.
        return (b[index]>>4) & 0x0f;
    }

    public static int lowBitToInt(int index, byte[] b) {
        return b[index] & 0x0f;
    }

    public static long hex_to_dec8(int index, byte[] b) {
        long rs = 0L;
        byte[] b1 = new byte[8];
        System.arraycopy(b, index, b1, 0, 8);
        String hex = HEXUtils.byteToHex(b1);
        StringBuffer hex2 = new StringBuffer();

        // 按字节倒序拼接（小端转大端）
        for (int i = 7; i >= 0; i--) {
            // Takes two characters per byte, from the last byte to the first, so the eight
            // little-endian bytes become a big-endian hex string.
            hex2.append(hex.substring(2 * i, 2 * i + 2));
        }
        try {
            // longValue keeps the low 64 bits, so a value whose top byte is 0x80 or above comes
            // out negative; a string that does not parse yields 0.
            rs = new BigInteger(hex2.toString(), 16).longValue();
        } catch (NumberFormatException e) {
            return 0l;
        }

        return rs;
    }

    /**
     * 4个字节转int
     */
    public static int byteArrayToInt4(int index, byte[] b) {
        // Shift binds tighter than &, so each term is the masked byte moved into place. {0x78,
        // 0x56, 0x34, 0x12} gives 0x12345678, and a last byte of 0x80 or more makes the result
        // negative.
        return b[index] & 0xff << 0 | (b[index + 1] & 0xff) << 8 | (b[index + 2] & 0xff) << 16 | (b[index + 3] & 0xff) << 24;
    }

    /**
     * 4个字节转int
     *
     * @param lowFirst true 小端格式,false 大端格式
     */
    public static int byteArrayToInt4(int index, byte[] b, boolean lowFirst) {
        return lowFirst ? b[index] & 0xff << 0 | (b[index + 1] & 0xff) << 8 | (b[index + 2] & 0xff) << 16 | (b[index + 3] & 0xff) << 24 //小端
                        : b[index + 3] & 0xff << 0 | (b[index + 2] & 0xff) << 8 | (b[index + 1] & 0xff) << 16 | (b[index] & 0xff) << 24; //大端
    }

    public static float getFloat(int index, byte[] b) {
        int l = byteArrayToInt4(index, b);
        // Treats the four little-endian bytes as IEEE 754 bits: {0x00, 0x00, 0x80, 0x3F} gives
        // 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(l);
    }

    public static byte[] mergeBytes(byte[] data1, byte[] data2) {
        // Returns a new array whenever at least one input is non-null, copying a lone non-null
        // input; returns null only when both inputs are null.
        if (null != data1 && null != data2) {
            byte[] data3 = Arrays.copyOf(data1, data1.length + data2.length);
            System.arraycopy(data2, 0, data3, data1.length, data2.length);
            return data3;
        } else if (null != data1 && null == data2) {
            byte[] data3 = Arrays.copyOf(data1, data1.length);
            return data3;
        } else if (null == data1 && null != data2) {
            byte[] data3 = Arrays.copyOf(data2, data2.length);
            return data3;
        }
        return null;
    }
}

/*
 * Converts between Java's signed bytes and unsigned little-endian integers of one, two or four
 * bytes, splits and joins 16-bit values, and turns zero-terminated byte arrays into strings. Every
 * method is a static function that uses only its arguments.
 */
package com.renvoto.patient.utils;

import java.util.Arrays;

/**
 * 大端模式与小端模式
 *  大端模式：字数据的高字节存放在低地址中，而字数据的低字节则存放在高地址中【高位字节存放在内存的低地址端】
 *  小端模式：字数据的高字节存放在高地址中，而字数据的低字节则存放在低地址中【低位字节存放在内存的低地址端】
 *
 * */
@Deprecated
public class ByteUtil {

    /**
     * 将无符号byte转int
     * */
    public static int unsignedByteToInt(byte b) {
        // Masking with 0xff undoes sign extension, so byte -1 becomes 255 rather than -1.
        return (int) b & 0xff;
    }


    /**
     * 将两个无符号byte转换成int，采用小端模式（低字节在前，高字节在后）
     *    最重要的8位数据是第二个的位
     * */
    public static int unsignedBytesToInt(byte byte0, byte byte1) {
        // For example, bytes 0x34 then 0x12 give 0x1234, which is 4660.
        return unsignedByteToInt(byte0) + (unsignedByteToInt(byte1) << 8);
    }

    /**
     * 将4个无符号byte转换成int，采用小端模式（低字节在前，高字节在后）
     * */
    public static int unsignedBytesToInt(byte byte0, byte byte1,
                                         byte byte2, byte byte3) {
        // 将四个无符号byte转换成int，采用小端模式（低字节在前，高字节在后）
        return unsignedByteToInt(byte0) + (unsignedByteToInt(byte1) << 8)
                + (unsignedByteToInt(byte2) << 16)
                + (unsignedByteToInt(byte3) << 24);
    }

    /**
     * 将多个无符号byte转换成int，采用小端模式（低字节在前，高字节在后）
     *
     * */
    public static int bytesToInt(byte[] bytes) {
        // Only lengths 1, 2 and 4 are decoded; any other length, including 0 and 3, returns -1.
        // With four bytes, a top byte of 0x80 or more gives a negative int, because it fills the
        // sign bit.
        switch (bytes.length) {
            case 1:
                return unsignedByteToInt(bytes[0]);
            case 2:
                return unsignedBytesToInt(bytes[0], bytes[1]);
            case 4:
                return unsignedBytesToInt(bytes[0], bytes[1], bytes[2], bytes[3]);
            default:
                return -1;
        }
    }


    /**
     * 已/0结尾的字符数组转字符串
     *
     * */
    public static String bytesToString(byte[] chars) {
        // Cuts at the first zero byte, or uses the whole array if there is none; the bytes are
        // decoded with the platform's default charset.
        byte[] newValue = null;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\0') {
                newValue = Arrays.copyOf(chars, i);
                break;
            }
        }
        if (newValue == null) {
            newValue = chars;
        }
        return new String(newValue);
    }

    /**
     * 使用小端模式将int转换成4位byte，存放到字节数组的指定位置
     *
     * */
    public static byte[] intToBytes(int num, int start) {
        // The array is start + 4 long, so the four bytes begin at index start.
        byte[] b = new byte[start + 4];
        // Little-endian: 0x01020304 at start 0 gives {0x04, 0x03, 0x02, 0x01}; any indices below
        // start stay 0.
        b[start] = (byte) (num & 0xff);// 最低位
        b[start + 1] = (byte) ((num >> 8) & 0xff);
        b[start + 2] = (byte) ((num >> 16) & 0xff);
        b[start + 3] = (byte) ((num >> 24) & 0xff);// 最高位
        return b;
    }

    /**
     * 使用小端模式将int转换成2位byte，存放到字节数组的指定位置
     * @param start 起始位
     * */
    public static byte[] intToBytes(short num, int start) {
        // The array is start + 2 long, so the two bytes begin at index start.
        byte[] b = new byte[start + 2];
        //0xff       1111 1111
        b[start] = (byte) (num & 0xff);// 最低位
        // The short is sign-extended before the shift, and the mask keeps only its upper eight
        // bits.
        b[start + 1] = (byte) ((num >> 8) & 0xff);// 最高位
        return b;
    }


    /**
     * 把两个字节转换为一个short型
     * */
    public static  short buildUnit16(byte high,byte low){
        // The low byte is masked so that 0xFF adds 255 instead of -1; high 0x12 and low 0x34 give
        // 0x1234.
        return (short) ((high << 8)+(low&0x00ff));
    }

    /**
     * 获取short型的高8位
     * */
    public static  byte hiUnit16(short word){
        // An arithmetic shift and then a cast keep bits 8 to 15, so 0x1234 gives 0x12.
        return (byte) (word >> 8);
    }

    /**
     * 获取short型的低8位
     * */
    public static byte loUnit16(short word){
        return (byte) (word & 0xff);
    }

}

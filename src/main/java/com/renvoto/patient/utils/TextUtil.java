package com.renvoto.patient.utils;

/**
 * Text helpers for the weekly screens.
 */
public class TextUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * A number from 0 to 99 in Chinese numerals, as in "第十二周": 1 gives "一", 10 "十", 12 "十二",
     * 20 "二十", 21 "二十一". Other numbers are written in digits.
     */
    public static String transNum(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}

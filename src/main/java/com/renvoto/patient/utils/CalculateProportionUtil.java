package com.renvoto.patient.utils;

/**
 * Shares as whole percentages, for the sleep details.
 */
public class CalculateProportionUtil {

    /** part of total as a rounded whole percentage with a "%", e.g. 3 of 8 gives "38%". */
    public static String proportionInt(int part, int total) {
        if (total <= 0) {
            return "0%";
        }
        return Math.round(part * 100f / total) + "%";
    }
}

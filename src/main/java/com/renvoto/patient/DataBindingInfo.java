/*
 * Declares an empty public class with just a no-argument constructor.
 */
package com.renvoto.patient;

public class DataBindingInfo {
    public DataBindingInfo() {
    }
}

/*
 * Integer ids for data-binding properties: _all is 0, data is 1 and process is 2.
 */
package com.renvoto.patient;

public class BR {
  public static final int _all = 0;
  public static final int data = 1;
  public static final int process = 2;
}

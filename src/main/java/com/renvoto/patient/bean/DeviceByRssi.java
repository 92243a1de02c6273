/*
 * Pairs an rssi integer with an address string in public, mutable fields.
 */
package com.renvoto.patient.bean;

public class DeviceByRssi {
	public int rssi;
    public String address;
	public DeviceByRssi(int rssi, String address) {
		this.rssi = rssi;
		this.address = address;
	}

}

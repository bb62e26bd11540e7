/*
 * Pairs a GasStationInfo with a label; both are set once in the constructor and only read back.
 */
package com.quademex.autobot.bean;

public class StationEntry {

	private GasStationInfo station;

	private String label;

	public StationEntry(GasStationInfo station, String label) {
		super();
		this.station = station;
		this.label = label;
	}

	public GasStationInfo getStation() {
		return station;
	}

	public String getLabel() {
		return label;
	}
}

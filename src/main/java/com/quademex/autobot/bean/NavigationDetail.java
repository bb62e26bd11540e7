/*
 * Mutable holder for one navigation item: an int type plus a vehicle record, location, gas station
 * entry and photo list, each set on its own. Nothing here links type to which of them are filled,
 * so unset ones read null.
 */
package com.quademex.autobot.bean;

import java.util.List;

public class NavigationDetail {
	private int type; // type
	private RecordInfo vehicle; // vehicle record info
	private LocationRecord location; // location
	private List<PhotoItem> items;
	private StationEntry station; // gas station entry
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public StationEntry getStation() {
		return station;
	}
	
	public void setStation(StationEntry station) {
		this.station = station;
	}
	
	public LocationRecord getLocation() {
		return location;
	}
	
	public void setLocation(LocationRecord location) {
		this.location = location;
	}
	
	public RecordInfo getVehicle() {
		return vehicle;
	}
	
	public void setVehicle(RecordInfo vehicle) {
		this.vehicle = vehicle;
	}
	
	public List<PhotoItem> getItems() {
		return items;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show here.
	 */
	public void setItems(List<PhotoItem> items) {
		this.items = items;
	}
}

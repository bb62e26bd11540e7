/*
 * Read-only location record with coordinates, address, code, timestamp and optional label, sort
 * index, level and remark; one of two constructors sets them and nothing changes them afterwards.
 */
package com.quademex.autobot.bean;

public class LocationRecord {
	private double lat; // latitude
	private double lng; // longitude
	private String address; // location address string
	private String code;
	private long time; // timestamp
	private String label;
	private int sortIndex;
	private String remark;

	private int level;

	/**
	 * The parameters run label, code, time, address, lat, lng, sortIndex, level, remark, which is
	 * not the field order, so positional calls must follow this list.
	 */
	public LocationRecord(String label, String code, long time, String address,
			double lat, double lng, int sortIndex, int level, String remark) {
		super();
		this.sortIndex = sortIndex;
		this.label = label;
		this.code = code;
		this.time = time;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
		this.remark = remark;
		this.level = level;
	}

	/**
	 * Short form without label and sortIndex, so getLabel returns null and getSortIndex returns 0
	 * for records built here.
	 */
	public LocationRecord(String code, long time, String address, double lat,
			double lng, int level, String remark) {
		this.code = code;
		this.time = time;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
		this.remark = remark;
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public String getRemark() {
		return remark;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getLabel() {
		return label;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getCode() {
		return code;
	}

	public long getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}
}

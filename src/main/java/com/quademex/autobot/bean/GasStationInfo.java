/*
 * Serializable value holder for one gas station record: a name, two string ids, a car id, two
 * timestamps, a distance, a coordinate pair, a fuel price and a cost, each stored and returned
 * exactly as given with no checks.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class GasStationInfo implements Serializable {

    private static final long serialVersionUID = 5711821592356802131L;
    private String name;
    private String fid;
    private String uid;
    private int carid;
    private long dateTime;
    private long lastDateTime;
    private float distance;
    private double lat;
    private double lng;
    /**
     * fuelPrice and cost start at 0 when the no-argument constructor is used and no setter changes
     * them.
     */
    private float fuelPrice = 0;
    private float cost = 0;

    /**
     * Leaves strings null and numbers at 0, for callers that fill the object through setters.
     */
    public GasStationInfo() {
    }

    /**
     * Arguments do not follow the field order: name comes seventh, after distance, with lat and
     * lng right behind it, so callers must match this order rather than the field or getter order.
     */
    public GasStationInfo(String fid, String uid, int carid, long dateTime,
            long lastDateTime, float distance, String name, double lat, double lng,
            float fuelPrice,float cost) {
        super();
        this.fid = fid;
        this.uid = uid;
        this.carid = carid;
        this.dateTime = dateTime;
        this.lastDateTime = lastDateTime;
        this.distance = distance;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.fuelPrice = fuelPrice;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastDateTime() {
        return lastDateTime;
    }

    public void setLastDateTime(long lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getFuelPrice() {
        return fuelPrice;
    }

    public void setFuelPrice(float fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

}

/*
 * Serializable trip segment that is also a TimeLine entry: getType and getSegmentId answer the
 * abstract TimeLine methods from its type and segmentId fields. It gathers a segment's totals
 * (distance, time, maximum speed, fuel, hard braking and acceleration counts), its start and end
 * times, a coordinate pair, its track points and a list of MediaImage entries. Several figures
 * exist both as numbers and as strings, and nothing in the class keeps the two forms in step;
 * every value is stored and returned exactly as set.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Segment extends TimeLine implements Serializable {

    private static final long serialVersionUID = -8199134313355273071L;
    private String name;
    private float altitude; // 高度
    private long creationtime;
    private float maxSpeed;
    private String speedestime;
    private String desc;
    /**
     * isSync is an int rather than a boolean, so any value a caller stores is kept.
     */
    private int isSync;
    private String trackId;
    private String placeType;
    private String address;
    private float totalDistance;
    private long totalTime;
    private float speed;
    /**
     * mLat and mLng form one coordinate; their accessors are named getMLat, setMLat, getMLng and
     * setMLng.
     */
    private double mLat;
    private double mLng;
    /**
     * The list is stored and returned by reference, not copied, so changes a caller makes to the
     * returned list change this segment; it stays null until setPoints runs.
     */
    private ArrayList<TrackPoint> points;
    /**
     * segmentId is what TimeLine users see through getSegmentId; id further down is a separate
     * int, and setting one leaves the other untouched.
     */
    private int segmentId;
    private String tilte; // 行程名称
    /**
     * aveSpeed, duration and time are strings beside the numeric speed, totalTime, starttime and
     * endtime; updating one form does not update the other.
     */
    private String aveSpeed;
    private String duration;
    private String time;
    private int type;
    private long starttime;
    private long endtime;
    private int phoneCall; // 通话次数
    /**
     * Kept by reference like points; each MediaImage carries its own segmentId, which is not
     * checked against this segment's.
     */
    private ArrayList<MediaImage> imagelist;
    /**
     * avgfuel, hardbrakes and hardaccles have the same names and types as the matching OBD fields.
     */
    private float avgfuel;
    private int hardbrakes;
    private int hardaccles;
    private float durationOver;
    private int id;

    public int getPhoneCall() {
        return phoneCall;
    }

    public void setPhoneCall(int phoneCall) {
        this.phoneCall = phoneCall;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAltitude() {
        return altitude;
    }

    public long getCreationtime() {
        return creationtime;
    }

    public void setCreationtime(long creationtime) {
        this.creationtime = creationtime;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getSpeedestime() {
        return speedestime;
    }

    public void setSpeedestime(String speedestime) {
        this.speedestime = speedestime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getMLat() {
        return mLat;
    }

    public void setMLat(double mLat) {
        this.mLat = mLat;
    }

    public double getMLng() {
        return mLng;
    }

    public void setMLng(double mLng) {
        this.mLng = mLng;
    }

    public ArrayList<TrackPoint> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<TrackPoint> points) {
        this.points = points;
    }

    /**
     * Implements TimeLine.getSegmentId; 0 until setSegmentId is called.
     */
    @Override
    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getAveSpeed() {
        return aveSpeed;
    }

    public void setAveSpeed(String aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Implements TimeLine.getType; 0 by default.
     */
    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public ArrayList<MediaImage> getImagelist() {
        return imagelist;
    }

    public void setImagelist(ArrayList<MediaImage> imagelist) {
        this.imagelist = imagelist;
    }

    public float getAvgfuel() {
        return avgfuel;
    }

    public void setAvgfuel(float avgfuel) {
        this.avgfuel = avgfuel;
    }

    public int getHardbrakes() {
        return hardbrakes;
    }

    public void setHardbrakes(int hardbrakes) {
        this.hardbrakes = hardbrakes;
    }

    public int getHardaccles() {
        return hardaccles;
    }

    public void setHardaccles(int hardaccles) {
        this.hardaccles = hardaccles;
    }

    public float getDurationOver() {
        return durationOver;
    }

    public void setDurationOver(float durationOver) {
        this.durationOver = durationOver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

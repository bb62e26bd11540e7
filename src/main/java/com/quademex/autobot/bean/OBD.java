/*
 * Serializable holder for one set of OBD readings for a car: hard braking and hard acceleration
 * counts, average and total fuel, maximum speed, duration, distance, a creation time, cold, volt
 * and rpmload readings, and state and sync ints. Every value is stored and returned as given, with
 * no range checks.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class OBD implements Serializable {

    private static final long serialVersionUID = 6177655613369601752L;
    private int carid;
    private String obdid;
    /**
     * The two event counts are ints, while the measured values that follow are floats; avgfuel,
     * hardbrakes and hardaccles match fields of the same names and types in Segment.
     */
    private int hardbrakes;
    private int hardaccles;
    private float avgfuel;
    private float maxspeed;
    private float duration;
    private float distance;
    private float totalfuel;
    /**
     * created is a long timestamp supplied by callers; this class fixes no unit for it.
     */
    private long created;
    private float cold;
    private float volt;;
    private float rpmload;
    /**
     * state and sync accept any int; this class gives no meaning to particular values.
     */
    private int state;
    private int sync;

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public String getObdid() {
        return obdid;
    }

    public void setObdid(String obdid) {
        this.obdid = obdid;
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

    public float getAvgfuel() {
        return avgfuel;
    }

    public void setAvgfuel(float avgfuel) {
        this.avgfuel = avgfuel;
    }
    
    public void setMaxspeed(float maxspeed) {
        this.maxspeed = maxspeed;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTotalfuel() {
        return totalfuel;
    }

    public void setTotalfuel(float totalfuel) {
        this.totalfuel = totalfuel;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public float getCold() {
        return cold;
    }

    public void setCold(float cold) {
        this.cold = cold;
    }

    public float getVolt() {
        return volt;
    }

    public void setVolt(float volt) {
        this.volt = volt;
    }

    public float getRpmload() {
        return rpmload;
    }

    public void setRpmload(float rpmload) {
        this.rpmload = rpmload;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}

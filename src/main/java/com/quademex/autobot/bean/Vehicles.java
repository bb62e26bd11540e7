/*
 * Serializable per-vehicle statistics: fuel, speed, distance, duration, counters, the obd* values
 * and scores, kept as plain fields with paired accessors. All numeric fields default to 0 until
 * set. Two ids exist side by side, id and carid, each with its own getter and setter, and nothing
 * here keeps them in step.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class Vehicles implements Serializable {

	/**
	 * Fixed serial id; changing it stops previously serialized Vehicles objects from
	 * deserializing.
	 */
	private static final long serialVersionUID = -1229983030785479957L;

	private int carid;

	private float totalfuel;

	private float avgfuel;

	private float avgspeed;

	private float avgwarm;

	private float distance;

	private float duration;

	private int firecount;

	/**
	 * setCover keeps the caller's array rather than a copy, so later changes to that array show
	 * here; this class has no getter for it.
	 */
	private byte[] cover;

	public String getUserId() {
		return userid;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	private float ideltime;

	private String name;

	private int hardbrakes;

	/**
	 * Separate from carid; setId and setCarid each change only their own field.
	 */
	private int id;

	private int hardaccles;

	private float maxspeed;

	private float maxrpm;

	private float obdinair;

	private float obdoutair;

	private float obdrpm;

	private float obdvolt;

	private float obdcold;

	private float scores;

	/**
	 * Read and written through getUserId and setUserId, whose names differ from the field's
	 * spelling.
	 */
	private String userid;

	/**
	 * Write-only here: setCreated exists but there is no getter.
	 */
	private long created;

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public float getAvgfuel() {
		return avgfuel;
	}

	public void setAvgfuel(float avgfuel) {
		this.avgfuel = avgfuel;
	}

	public float getAvgspeed() {
		return avgspeed;
	}

	public void setAvgspeed(float avgspeed) {
		this.avgspeed = avgspeed;
	}

	public float getAvgwarm() {
		return avgwarm;
	}

	public void setAvgwarm(float avgwarm) {
		this.avgwarm = avgwarm;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public int getFirecount() {
		return firecount;
	}

	public void setFirecount(int firecount) {
		this.firecount = firecount;
	}

	public float getIdeltime() {
		return ideltime;
	}

	public void setIdeltime(float ideltime) {
		this.ideltime = ideltime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public float getMaxspeed() {
		return maxspeed;
	}

	public void setMaxspeed(float maxspeed) {
		this.maxspeed = maxspeed;
	}

	public float getMaxrpm() {
		return maxrpm;
	}

	public void setMaxrpm(float maxrpm) {
		this.maxrpm = maxrpm;
	}

	public float getObdinair() {
		return obdinair;
	}

	public void setObdinair(float obdinair) {
		this.obdinair = obdinair;
	}

	public float getObdoutair() {
		return obdoutair;
	}

	public void setObdoutair(float obdoutair) {
		this.obdoutair = obdoutair;
	}

	public float getObdrpm() {
		return obdrpm;
	}

	public void setObdrpm(float obdrpm) {
		this.obdrpm = obdrpm;
	}

	public float getObdvolt() {
		return obdvolt;
	}

	public void setObdvolt(float obdvolt) {
		this.obdvolt = obdvolt;
	}

	public float getObdcold() {
		return obdcold;
	}

	public void setObdcold(float obdcold) {
		this.obdcold = obdcold;
	}

	public float getScores() {
		return scores;
	}

	public void setScores(float scores) {
		this.scores = scores;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setCover(byte[] cover) {
		this.cover = cover;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}

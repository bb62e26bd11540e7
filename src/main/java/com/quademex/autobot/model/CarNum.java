/*
 * Holds one record of values for a main screen: a numeric value with title, unit and comment, the
 * integer fields bt, btnData and pro, a float pronum, and an oil figure with a speed. It is a
 * plain Serializable bean. Each constructor fills a different subset of fields and leaves the rest
 * at Java defaults (0, 0.0 or null).
 */
package com.quademex.autobot.model;

import java.io.Serializable;

/**
 * 主界面三组数据
 * 
 * 
 */

public class CarNum implements Serializable {

    /**
     * Keep this serialVersionUID unchanged while the fields stay compatible, so that instances
     * serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 45466470546306778L;
    private double num;
	private String title;
	private String unit;
	private int bt;
	private String comment;
	private int btnData;
	private float pronum;
	private int pro;

	/**
	 * 油耗
	 */
	private Float oilNum;
	
	/**
	 * 车速
	 */
	private int speedArg;
	
	public Float getOilNum() {
        return oilNum;
    }

    public void setOilNum(Float oilNum) {
        this.oilNum = oilNum;
    }
    
    public int getSpeedArg() {
        return speedArg;
    }

    public void setSpeedArg(int speedArg) {
        this.speedArg = speedArg;
    }
    
    /**
     * Sets only oilNum and speedArg, so num, title, unit and the other fields keep their defaults;
     * oilNum is a boxed Float and may be passed as null.
     */
    public CarNum(Float oilNum,int speedArg) {
        super();
        this.oilNum = oilNum;
        this.speedArg = speedArg;
    }


    public double getNum() {
		return num;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public void setBt(int bt) {
		this.bt = bt;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public CarNum() {
		super();
	}

	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public float getPronum() {
		return pronum;
	}

	public void setPronum(float pronum) {
		this.pronum = pronum;
	}

	public int getBtnData() {
		return btnData;
	}

	public void setBtnData(int btnData) {
		this.btnData = btnData;
	}

	public int getBt() {
		return bt;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Each following constructor widens this set: this one fills bt, title, num and unit, the next
	 * also fills btnData and comment, and the last also fills pro and pronum.
	 */
	public CarNum(int bt, String title, double num, String unit) {
		super();
		this.bt = bt;
		this.title = title;
		this.num = num;
		this.unit = unit;
	}

	public CarNum(int bt, String title, double num, String unit, int btnData,
			String comment) {
		super();
		this.bt = bt;
		this.title = title;
		this.num = num;
		this.unit = unit;
		this.btnData = btnData;
		this.comment = comment;
	}

	public CarNum(int bt, String title, double num, String unit, int btnData,
			String comment, int pro, float pronum) {
		super();
		this.bt = bt;
		this.title = title;
		this.num = num;
		this.unit = unit;
		this.btnData = btnData;
		this.comment = comment;
		this.pro = pro;
		this.pronum = pronum;
	}

	/**
	 * Fills only num; every other field stays at its default.
	 */
	public CarNum(double num) {
		super();
		this.num = num;
	}
}

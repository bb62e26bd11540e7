/*
 * Serializable bean for one day's entry in a seven-day score view: a Float point value, a date
 * string, a day-of-week Integer, an oil value, mileage and an overall score. It can be built empty
 * and filled through setters, or filled all at once through the six-argument constructor.
 */
package com.quademex.autobot.model;

import java.io.Serializable;

/**
 * 
 * 车况得分界面切换7天的得分详情
 * 
 */
public class WeekDate implements Serializable {

    /**
     * Keep this value unchanged while the fields stay compatible, or instances serialized earlier
     * will fail to deserialize.
     */
    private static final long serialVersionUID = 8270842083463360589L;

    /**
     * 分数
     */
    private Float pointFloat;
    
    /**
     * 日期
     */
    private String weekday;
    
    /**
     * 星期
     */
    private Integer day_week;
    
    /**
     * 油耗
     */
    private int oilNum;
    
    /**
     * 里程
     */
    private float mileage;
    
    /**
     * 车况总分
     */
    private int score;

    
    
    public Float getPointFloat() {
        return pointFloat;
    }

    public void setPointFloat(Float pointFloat) {
        this.pointFloat = pointFloat;
    }
    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public Integer getDay_week() {
        return day_week;
    }

    public void setDay_week(Integer day_week) {
        this.day_week = day_week;
    }

    public int getOilNum() {
        return oilNum;
    }

    public void setOilNum(int oilNum) {
        this.oilNum = oilNum;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Assigns all six fields in parameter order; pointFloat and day_week are boxed and can be
     * null, unlike the primitive oilNum, mileage and score.
     */
    public WeekDate(Float pointFloat,String weekday, Integer day_week, int oilNum, float mileage, int score) {
        super();
        this.pointFloat = pointFloat;
        this.weekday = weekday;
        this.day_week = day_week;
        this.oilNum = oilNum;
        this.mileage = mileage;
        this.score = score;
    }

    /**
     * Leaves pointFloat, weekday and day_week null and the numeric fields zero until they are set.
     */
    public WeekDate() {
        super();
    }
}

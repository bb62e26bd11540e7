/*
 * Serializable media entry that also takes part in a TimeLine: getType and getSegmentId answer the
 * abstract TimeLine methods from the image's own type and segmentId fields. It holds thumbnail and
 * source bytes, URL strings, a text, a pixel size, a position with altitude, a creation time and
 * sync values, all stored exactly as set.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class MediaImage extends TimeLine implements Serializable{

    private static final long serialVersionUID = -5617213571779770004L;
    private int id;
    private int type;
    /**
     * Byte arrays are kept by reference, not copied, so a caller that changes an array after
     * setThumbnail or setSource changes this object too.
     */
    private byte[] thumbnail;
    private byte[] source;
    private long createTime;
    private double lat;
    private double lng;
    private double altitude;
    private int width; 
    private int height;
    private String text;
    private String url;
    private String thumbUrl;
    private int segmentId; 
    /**
     * sync and syncKey are stored as given; nothing in this class reads or changes them.
     */
    private int sync;
    private String syncKey;

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl=thumbUrl;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    /**
     * Implements TimeLine.getType; returns 0 until setType is called.
     */
    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Implements TimeLine.getSegmentId, tying the image to a segment by id; 0 until setSegmentId
     * is called.
     */
    @Override
    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSource(byte[] source) {
        this.source = source;
    }
}

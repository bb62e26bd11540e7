/*
 * Describes one file listed in a camera reply's LIST element; CameraParamMap.parse fills every
 * field through the setters from the NAME, FPATH, SIZE, TIMECODE, TIME and ATTR children of a File
 * element.
 */
package com.quademex.camera.model;

/**
 * a file inside a camera that ready to download,will be parsed from the xml
 * received from the camera
 * 
 *
 */
public class FileEntry {
    private String name;
    private String path;
    private long size;
    private String timeCode;
    private String time;
    private String attribute;
    private int attributeValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
        // ATTR must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise, null included; both the raw text and the parsed number
        // are kept.
        this.attributeValue = Integer.parseInt(attribute);
    }

}

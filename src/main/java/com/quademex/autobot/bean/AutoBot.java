package com.quademex.autobot.bean;

import java.io.Serializable;

/**
 * A user id and an autobot id as strings. Changing fields or the serialVersionUID stops earlier
 * serialized objects from reading back.
 */
public class AutoBot implements Serializable {

    private static final long serialVersionUID = -7293537406923379344L;
    private String userid;
    private String autobotid;
    private String name = "";
    private String address = "";

    /**
     * The device name, e.g. "AutoBot S", "MagicS" or "autobot mini"; the binds store only the
     * device code, which names the device, so a row without a name goes by its autobot id.
     */
    public String getName() {
        return name.isEmpty() && autobotid != null ? autobotid : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * The device's Bluetooth address, "" when unknown.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    /**
     * @return the userid
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * @return the autobotid
     */
    public String getAutobotid() {
        return autobotid;
    }

    public void setAutobotid(String autobotid) {
        this.autobotid = autobotid;
    }
}

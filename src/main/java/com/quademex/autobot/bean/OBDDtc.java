/*
 * Serializable record of one diagnostic code for a car: the code and its description, created and
 * end times, an int delete flag and a row id, each stored exactly as set.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class OBDDtc implements Serializable {
    private static final long serialVersionUID = -5494761147429763418L;
    private int id;
    private int carid;
    private String code;
    private String codedesc;
    private long created;
    /**
     * No order between created and endDate is enforced, and isDel accepts any int.
     */
    private long endDate;
    private int isDel;

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodedesc() {
        return codedesc;
    }

    public void setCodedesc(String codedesc) {
        this.codedesc = codedesc;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}

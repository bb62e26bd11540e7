/*
 * Holds the FilePath, Version, CheckMethord and CheckValue entries that CameraParamMap.parse reads
 * from a reply's first DownloadDesc element; its fields stay null or 0 when that element is
 * absent.
 */
package com.quademex.camera.model;

/**
 * check file content before download, will be retrieve from the xml during the
 * method parsing
 * 
 *
 */
public class DownloadDesc {
    private String filePath;
    private String version;
    private String checkMethod;
    private int checkValue;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCheckMethod(String checkMethod) {
        this.checkMethod = checkMethod;
    }

    public void setCheckValue(int checkValue) {
        this.checkValue = checkValue;
    }

}

package com.obdario.dynamic.entity;

/**
 * What every dynamic in a list shares: its upload state (0 published, other values still
 * uploading or failed).
 */
public class BlogCommonEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public int isUploadSuccess;

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}

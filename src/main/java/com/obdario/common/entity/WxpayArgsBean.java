/*
 * Holds the signed WeChat Pay fields that BaseRechargeFragmentDialog copies one by one into a
 * PayReq.
 */
package com.obdario.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The WeChat Pay request the server signed for an order.
 */
public class WxpayArgsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so Gson maps it onto packageX through this
     * annotation.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    /**
     * The signature covers the other fields, so they must be sent exactly as received.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

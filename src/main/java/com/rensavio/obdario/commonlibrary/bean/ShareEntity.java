/*
 * Serializable holder for the data of one share action: text, links, image references, ids and
 * three int values, each with a plain getter and setter. Callers fill it through the setters and
 * read it back through the getters; no method checks or transforms a value, and toString only
 * reads fields.
 */
package com.rensavio.obdario.commonlibrary.bean;

import app.helper.CommonHelper;

import java.io.Serializable;

public class ShareEntity implements Serializable{
    /**
     * Explicit serial version; Java serialization rejects a stream whose serialVersionUID differs
     * from this value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every string field except share_type starts as the empty string, so its getter returns ""
     * rather than null until a setter stores null.
     */
    private String type = "";
    private String appid = "";
    private String body = "";
    private String title = "";
    private String url = "";
    private String imgurl = "";
    private String prize = "";
    private String blog_id = "";
    private String localimg = "";
    private String shareType = "";
    private String obj1 = "";
    private String obj2 = "";
    /**
     * share_type has no initializer, so getShare_type returns null until it is set; it is a
     * separate field from shareType, and no method copies one into the other.
     */
    private String share_type;

    private int qrcode_width;//二维码宽度
    /**
     * top and left, like qrcode_width, are 0 until set.
     */
    private int top;
    private int left;

    public String getAppid() {
        return appid;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public String getBody() {
        return body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getLeft() {
        return left;
    }

    public String getLocalimg() {
        return localimg;
    }

    public String getObj1() {
        return obj1;
    }

    public String getObj2() {
        return obj2;
    }

    public String getPrize() {
        return prize;
    }

    public int getQrcode_width() {
        return qrcode_width;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setLocalimg(String localimg) {
        this.localimg = localimg;
    }

    public void setObj1(String obj1) {
        this.obj1 = obj1;
    }

    public void setObj2(String obj2) {
        this.obj2 = obj2;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setQrcode_width(int qrcode_width) {
        this.qrcode_width = qrcode_width;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Threads one builder through the helper calls in field order, covering the twelve string
        // fields from type to obj2; share_type, qrcode_width, top and left are not part of the
        // text.
        StringBuilder builder = CommonHelper.newBuilderFrom("ShareEntity{type='");
        CommonHelper.appendCharAndString(builder, type, '\'', ", appid='");
        CommonHelper.appendCharAndString(builder, appid, '\'', ", body='");
        CommonHelper.appendCharAndString(builder, body, '\'', ", title='");
        CommonHelper.appendCharAndString(builder, title, '\'', ", url='");
        CommonHelper.appendCharAndString(builder, url, '\'', ", imgurl='");
        CommonHelper.appendCharAndString(builder, imgurl, '\'', ", prize='");
        CommonHelper.appendCharAndString(builder, prize, '\'', ", blog_id='");
        CommonHelper.appendCharAndString(builder, blog_id, '\'', ", localimg='");
        CommonHelper.appendCharAndString(builder, localimg, '\'', ", shareType='");
        CommonHelper.appendCharAndString(builder, shareType, '\'', ", obj1='");
        CommonHelper.appendCharAndString(builder, obj1, '\'', ", obj2='");
        // The final helper call receives obj2 with the quote and closing brace characters, and its
        // result is returned as the whole text.
        return CommonHelper.appendStringTwoChars(builder, obj2, '\'', '}');
    }
}

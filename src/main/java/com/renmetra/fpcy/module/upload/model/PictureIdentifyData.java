/*
 * Holds the response data of the image-recognition upload. ImageRecognitionRequest passes it to
 * PictureIdentifyActivity, which only checks that it is non-null before posting its event and
 * closing. Each field has one plain getter and setter named after its snake-case field name.
 */
package com.renmetra.fpcy.module.upload.model;

/**
 * 图片识别请求返回的数据集合
 */
public class PictureIdentifyData {

    private String pk_zzstiket;			// 识别票据pk
    private String pk_appregister;		// 注册人员pk
    private String pk_user;		 		// 用户id
    /**
     * tickettype and invstate are primitives, so they read 0 until set, while the String fields
     * stay null.
     */
    private int tickettype;             // 票据类型
    private String imageurl;			// 上传票据url
    private int invstate;				// 识别状态
    private String ts;					// 时间戳

    public String getPk_zzstiket() {
        return pk_zzstiket;
    }

    public void setPk_zzstiket(String pk_zzstiket) {
        this.pk_zzstiket = pk_zzstiket;
    }

    public String getPk_appregister() {
        return pk_appregister;
    }

    public void setPk_appregister(String pk_appregister) {
        this.pk_appregister = pk_appregister;
    }

    public String getPk_user() {
        return pk_user;
    }

    public void setPk_user(String pk_user) {
        this.pk_user = pk_user;
    }

    public int getTickettype() {
        return tickettype;
    }

    public void setTickettype(int tickettype) {
        this.tickettype = tickettype;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getInvstate() {
        return invstate;
    }

    public void setInvstate(int invstate) {
        this.invstate = invstate;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}

/*
 * Carries one user's account data as strings: a registration key, a phone number, two counters and
 * ts. LoginRequest and UserInfoRequest copy every field except ts into preferences. Because the
 * counters are strings, any numeric use needs parsing.
 */
package com.renmetra.fpcy.module.login.model;

public class LoginInfoModel {

    private String pk_userregister;
    private String vphone;
    private String remainnum;
    private String sucnum;
    private String ts;

    public String getSucnum() {
        return sucnum;
    }

    public void setSucnum(String sucnum) {
        this.sucnum = sucnum;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPk_userregister() {
        return pk_userregister;
    }

    public void setPk_userregister(String pk_userregister) {
        this.pk_userregister = pk_userregister;
    }

    public String getVphone() {
        return vphone;
    }

    public void setVphone(String vphone) {
        this.vphone = vphone;
    }


    public String getRemainnum() {
        return remainnum;
    }

    public void setRemainnum(String remainnum) {
        this.remainnum = remainnum;
    }
}

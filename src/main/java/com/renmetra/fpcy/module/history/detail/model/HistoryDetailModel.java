/*
 * Read-only holder of one checked invoice as received from the server. No setter or constructor
 * assigns the fields, so a key absent from the response leaves the default 0 for the int codes and
 * null for the strings.
 */
package com.renmetra.fpcy.module.history.detail.model;

/**
 * One checked invoice as the server keeps it. The field names are the response's JSON keys; the
 * amounts come as display text (je2, se2, jshj2) and ts2 is the check time.
 */
public class HistoryDetailModel {

    private String pk_zzstiket;
    /**
     * Kept as numeric codes rather than text, unlike the other fields.
     */
    private int tickettype;
    private int invstate;
    private String zfbz;
    private String fplxname;
    private String fpdm;
    private String fphm;
    private String kprq;
    private String je2;
    private String se2;
    private String jshj2;
    private String jym;
    private String gfmc;
    private String gfsbh;
    private String xfmc;
    private String xfsbh;
    private String imageurl;
    private String ts2;

    public String getPk_zzstiket() {
        return pk_zzstiket;
    }

    public int getTickettype() {
        return tickettype;
    }

    public int getInvstate() {
        return invstate;
    }

    public String getZfbz() {
        return zfbz;
    }

    public String getFplxname() {
        return fplxname;
    }

    public String getFpdm() {
        return fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public String getKprq() {
        return kprq;
    }

    public String getJe2() {
        return je2;
    }

    public String getSe2() {
        return se2;
    }

    public String getJshj2() {
        return jshj2;
    }

    public String getJym() {
        return jym;
    }

    public String getGfmc() {
        return gfmc;
    }

    public String getGfsbh() {
        return gfsbh;
    }

    public String getXfmc() {
        return xfmc;
    }

    public String getXfsbh() {
        return xfsbh;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTs2() {
        return ts2;
    }
}

/*
 * Holds one record of the history list as a mutable bean, with one getter and setter per field and
 * no validation or derived values. Unset String fields stay null and unset int and double fields
 * stay 0.
 */
package com.renmetra.fpcy.module.history.list.model;

public class HistoryListModel {

    private String ts;
    private String jshj2;
    private String ts2;
    private String pk_zzstiket;
    private int tickettype;
    private String fpdm;
    private String fphm;
    private String kprq;
    /**
     * jshj is stored as a double while jshj2 is a separate String, and ts and ts2 are separate
     * Strings as well; setting one member of such a pair never changes the other, so each must be
     * set on its own.
     */
    private double jshj;
    private int cycs;
    private int invstate;
    private String zfbz;

    public String getJshj2() {
        return jshj2;
    }

    public void setJshj2(String jshj2) {
        this.jshj2 = jshj2;
    }

    public String getTs2() {
        return ts2;
    }

    public void setTs2(String ts2) {
        this.ts2 = ts2;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPk_zzstiket() {
        return pk_zzstiket;
    }

    public void setPk_zzstiket(String pk_zzstiket) {
        this.pk_zzstiket = pk_zzstiket;
    }

    public int getTickettype() {
        return tickettype;
    }

    public void setTickettype(int tickettype) {
        this.tickettype = tickettype;
    }

    public String getFpdm() {
        return fpdm;
    }

    public void setFpdm(String fpdm) {
        this.fpdm = fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    public String getKprq() {
        return kprq;
    }

    public void setKprq(String kprq) {
        this.kprq = kprq;
    }

    public double getJshj() {
        return jshj;
    }

    public void setJshj(double jshj) {
        this.jshj = jshj;
    }

    public int getCycs() {
        return cycs;
    }

    public void setCycs(int cycs) {
        this.cycs = cycs;
    }

    public int getInvstate() {
        return invstate;
    }

    public void setInvstate(int invstate) {
        this.invstate = invstate;
    }

    public String getZfbz() {
        return zfbz;
    }

    public void setZfbz(String zfbz) {
        this.zfbz = zfbz;
    }
}

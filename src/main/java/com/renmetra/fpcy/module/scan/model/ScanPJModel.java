/*
 * Read-only result of checking a scanned code: the key of the record it went into and that
 * record's state code.
 */
package com.renmetra.fpcy.module.scan.model;

/**
 * The record a scanned invoice code was checked into.
 */
public class ScanPJModel {

    private String pk_zzstiket;
    private int invstate;

    public String getPk_zzstiket() {
        return pk_zzstiket;
    }

    public int getInvstate() {
        return invstate;
    }
}

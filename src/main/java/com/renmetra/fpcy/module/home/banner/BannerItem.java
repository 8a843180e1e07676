/*
 * Holds one banner entry as a mutable bean: document, owner, paging and status fields plus a path
 * and a link, each with a plain getter and setter. Nothing is validated or derived. Unset Strings
 * stay null and unset ints stay 0, which is exactly what the placeholder items created by
 * BannerFragment and BannerListCallback carry.
 */
package com.renmetra.fpcy.module.home.banner;

public class BannerItem {

    private String docName;
    private String docOwner;
    private String docTemp;
    private String docTime;
    private String isads;
    /**
     * page and rows are plain ints, so an item that never had them set reports 0 rather than an
     * absent value.
     */
    private int page;
    private String parentId;
    private String corpId;
    private String docId;
    private String primaryKey;
    private int rows;
    private int status;
    private String ts;
    private int version;
    private String fpath;
    /**
     * fpath and vurllink are only stored here; BannerFragment loads bundled drawables and opens
     * fixed URLs instead of reading these fields.
     */
    private String vurllink;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocOwner() {
        return docOwner;
    }

    public void setDocOwner(String docOwner) {
        this.docOwner = docOwner;
    }

    public String getDocTemp() {
        return docTemp;
    }

    public void setDocTemp(String docTemp) {
        this.docTemp = docTemp;
    }

    public String getDocTime() {
        return docTime;
    }

    public void setDocTime(String docTime) {
        this.docTime = docTime;
    }

    public String getIsads() {
        return isads;
    }

    public void setIsads(String isads) {
        this.isads = isads;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFpath() {
        return fpath;
    }

    public void setFpath(String fpath) {
        this.fpath = fpath;
    }

    public String getVurllink() {
        return vurllink;
    }

    public void setVurllink(String vurllink) {
        this.vurllink = vurllink;
    }

    @Override
    public String toString() {
        // Builds a one-line dump used in logging; for example, BannerListCallback concatenates the
        // whole list, and ArrayList.toString calls this method for each element. The labels use
        // spellings such as doc_name, parent_id and primarykey that differ from the field names,
        // so a log search by field name will miss them. Null Strings print inside the quotes, for
        // example doc_name='null', while ints print bare, for example page=0.
        return "BannerItem{" +
                "doc_name='" + docName + '\'' +
                ", doc_owner='" + docOwner + '\'' +
                ", doc_temp='" + docTemp + '\'' +
                ", doc_time='" + docTime + '\'' +
                ", isads='" + isads + '\'' +
                ", page=" + page +
                ", parent_id='" + parentId + '\'' +
                ", corp_id='" + corpId + '\'' +
                ", doc_id='" + docId + '\'' +
                ", primarykey='" + primaryKey + '\'' +
                ", rows=" + rows +
                ", status=" + status +
                ", ts='" + ts + '\'' +
                ", version=" + version +
                ", fpath='" + fpath + '\'' +
                ", vurllink='" + vurllink + '\'' +
                '}';
    }
}

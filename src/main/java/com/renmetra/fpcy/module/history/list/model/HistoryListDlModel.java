/*
 * Holds one payload of the history list request: a success count and the list of history records,
 * each read and written only through plain accessors.
 */
package com.renmetra.fpcy.module.history.list.model;

import java.util.ArrayList;

public class HistoryListDlModel {

    private int sucnum;
    private ArrayList<HistoryListModel> list;

    public int getSucnum() {
        return sucnum;
    }

    public void setSucnum(int sucnum) {
        this.sucnum = sucnum;
    }

    public ArrayList<HistoryListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HistoryListModel> list) {
        this.list = list;
    }
}

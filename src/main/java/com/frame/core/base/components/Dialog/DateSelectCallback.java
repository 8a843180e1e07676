package com.frame.core.base.components.Dialog;

/**
 * @Package com.frame.core.base.components.Dialog
 * @Description: 日期选择回调
 */
public interface DateSelectCallback {
    /**
     * @param date      yyyy-mm-dd 的格式
     * @param millDate  与 date 相同的字符串
     * @param timestamp 所选日期的 DateInfo
     */
    void onSelect(String date, String millDate, DateInfo timestamp);
}

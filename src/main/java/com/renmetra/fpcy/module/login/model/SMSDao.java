/*
 * Holds one captcha as received; SmsController.setData reads both fields, and setFile lets the
 * picture path be replaced while the hint is only read.
 */
package com.renmetra.fpcy.module.login.model;

/**
 * A picture captcha: the path of its picture, and the hint telling which marks to click in which
 * order.
 */
public class SMSDao {

    private String file;
    private String hint;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getHint() {
        return hint;
    }
}

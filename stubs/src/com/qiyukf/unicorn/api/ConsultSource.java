package com.qiyukf.unicorn.api;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn): where a consultation
 * started.
 */
public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}

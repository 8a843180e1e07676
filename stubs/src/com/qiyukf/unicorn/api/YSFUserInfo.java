package com.qiyukf.unicorn.api;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn): the user the chat is for.
 */
public class YSFUserInfo {

    public String userId;
    public String authToken;
    public String data;
}

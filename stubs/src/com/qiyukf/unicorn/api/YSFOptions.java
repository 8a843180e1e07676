package com.qiyukf.unicorn.api;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn): its options.
 */
public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
}

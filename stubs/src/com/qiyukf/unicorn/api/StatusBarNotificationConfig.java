package com.qiyukf.unicorn.api;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn): how chat messages are
 * notified.
 */
public class StatusBarNotificationConfig {

    public int notificationSmallIconId;
    public Class<?> notificationEntrance;
}

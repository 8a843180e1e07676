package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the start helper of the customer-service chat SDK (a chat service, not rebuilt).
 * initSdkChat is where the chat would open; here it only logs what it was handed.
 */
public class KfStartHelper {

    public static final String TAG = "KfChat";

    /**
     * The activity is ignored here, while the SDK's helper keeps it to open its chat screens from.
     */
    public KfStartHelper(Activity activity) {
    }

    public void initSdkChat(String accessId, String userName, String userId, String userInfoJson) {
        Log.i(TAG, "start chat accessId=" + accessId + " userName=" + userName + " userId=" + userId
                + " info=" + userInfoJson);
    }
}

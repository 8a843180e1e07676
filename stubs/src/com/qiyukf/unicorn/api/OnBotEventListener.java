package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn).
 */
public interface OnBotEventListener {

    boolean onUrlClick(Context context, String url);
}

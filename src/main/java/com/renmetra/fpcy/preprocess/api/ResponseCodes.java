package com.renmetra.fpcy.preprocess.api;

import com.frame.core.base.http.HttpCodes;

/**
 * Adds app-level codes on top of HttpCodes. The check requests branch on 543 and 345, the history
 * list on 543 and 310.
 */
public class ResponseCodes extends HttpCodes {

    /**
     * 识别失败的错误码
     */
    public static final int CODE_543 = 543;

    /**
     * 余额不足
     */
    public static final int CODE_345 = 345;

    public static final int CODE_310 = 310;

}

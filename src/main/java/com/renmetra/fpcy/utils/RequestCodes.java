/*
 * Four consecutive request codes, 1001 to 1004, for matching activity results.
 */
package com.renmetra.fpcy.utils;

/**
 * Description:requestCode
 */

public interface RequestCodes {

    int REQUEST_CODE_FIRST = 1001;
    int REQUEST_CODE_SECOND = 1002;
    int REQUEST_CODE_THIRD = 1003;
    int REQUEST_CODE_FOURTH = 1004;
}

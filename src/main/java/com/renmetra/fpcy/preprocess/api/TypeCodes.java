/*
 * Holds code values as String constants, so they must be compared with equals and not ==, which
 * checks identity.
 */
package com.renmetra.fpcy.preprocess.api;

public class TypeCodes {

    public static final String CODE_1101 = "1101";

    public static final String CODE_1102 = "1102";

    public static final String CODE_1103 = "1103";

    public static final String CODE_1106 = "1106";

    public static final String CODE_8 = "8";

    public static final String CODE_305 = "305";
    /**
     * Holds the same value as CODE_305, so both match the same input.
     */
    public static final String CODE_305_ALT = "305";

    public static final String CODE_1203 = "1203";

    public static final String CODE_1201 = "1201";

    public static final String CODE_1206 = "1206";

    public static final String CODE_1204 = "1204";

    public static final String CODE_1205 = "1205";

    public static final String CODE_1401 = "1401";

    public static final String CODE_1402 = "1402";

    public static final String CODE_1404 = "1404";

    public static final String CODE_1405 = "1405";

    public static final String CODE_1406 = "1406";

    public static final String CODE_1407 = "1407";

    public static final String CODE_1408 = "1408";

    public static final String CODE_1403 = "1403";

    public static final String CODE_101 = "101";

    public static final String CODE_1409 = "1409";

    public static final String CODE_804 = "804";

    public static final String CODE_1411 = "1411";

    public static final String CODE_1410 = "1410";
}

/*
 * Constant lists of ZXing BarcodeFormat values, one for each scanning purpose, for use as a
 * decoding restriction such as CaptureHandler's POSSIBLE_FORMATS hint.
 */
package com.cylaria.scanqrlib.decode;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * The format groups a scan screen can limit decoding to.
 */
public final class DecodeFormats {

    /**
     * Arrays.asList returns a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<BarcodeFormat> QR_CODE_FORMATS = Arrays.asList(BarcodeFormat.QR_CODE);

    /** Retail and industrial bar codes. */
    public static final List<BarcodeFormat> ONE_D_FORMATS = Arrays.asList(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    /** What an app scans by default: its own QR codes and the retail codes on goods. */
    public static final List<BarcodeFormat> PRODUCT_FORMATS = Arrays.asList(BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);

    /** Every format but the QR code. */
    public static final List<BarcodeFormat> BARCODE_FORMATS =
            new ArrayList<>(EnumSet.complementOf(EnumSet.of(BarcodeFormat.QR_CODE)));

    /**
     * Private, so no instance can be created.
     */
    private DecodeFormats() {
    }
}

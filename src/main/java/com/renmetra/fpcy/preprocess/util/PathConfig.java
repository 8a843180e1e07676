/*
 * Fixed folders under the external storage root, computed once when the class loads.
 */
package com.renmetra.fpcy.preprocess.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on the external storage.
 */
public class PathConfig {

    /**
     * Read once at class load, so the paths do not follow any later change of storage location.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Exported spreadsheets, in a folder per user. */
    public static final String downloadPath = ROOT + File.separator + "fpcyDownload";

    /** Pictures taken in the app's camera, and compressed pictures for upload. */
    public static final String IMAGE_DIR = ROOT + File.separator + "fpcyImage";
}

/*
 * Maps a file to an OkHttp MediaType by its name alone; the file's contents are never read.
 */
package com.frame.core.base.http;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;

public class MimeUtils {

    /**
     * The type guessed from the file name, or application/octet-stream.
     */
    public static MediaType getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}

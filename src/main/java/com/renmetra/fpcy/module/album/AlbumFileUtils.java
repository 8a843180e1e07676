/*
 * Maps between image file locations and media store Uris, and picks a timestamped location for a
 * new JPEG. createImageFile only builds a File object and does not create the file. It prefers the
 * public Pictures directory and falls back to the app cache when external storage is not mounted.
 * getPathFromUri and getUriFromPath both query the media store's DATA column: the first turns a
 * content Uri into a path, and the second turns a path into a content Uri.
 */
package com.renmetra.fpcy.module.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类，用于生成文件地址
 */
public class AlbumFileUtils {
    /**
     * 生成图片文件的临时文件
     *
     * @param context 环境上下文
     * @return 图片临时文件
     */
    public static File createImageFile(Context context) {
        // 创建图片文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The name only resolves to the second, so two calls within the same second give the same
        // file name in the same directory.
        String imageFileName = "multi_image_" + timeStamp;
        File file;
        // Only the MEDIA_MOUNTED state counts as usable. A read-only or removed card sends the
        // file to the app cache dir instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName + ".jpg");
        } else {
            file = new File(context.getCacheDir(), imageFileName + ".jpg");
        }
        return file;
    }

    /**
     * Returns a filesystem path for uri, or null. No scheme or a file scheme gives the Uri's own
     * path. A content scheme asks the resolver for the DATA column of the first row. Any other
     * scheme, a null cursor, an empty result or a missing column gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        final String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return path;
    }


    /**
     * Finds the media store image whose DATA column equals the decoded path and returns its
     * content Uri. Returns null when filePath is null or no row matches.
     */
    public static Uri getUriFromPath(Context context, String filePath) {
        Log.d("TAG", "filePath is " + filePath);
        if (filePath != null) {
            // Percent escapes are undone first, so %20 becomes a space and the compared value
            // matches the stored path.
            String decodedPath = Uri.decode(filePath);
            Log.d("TAG", "decodedPath is " + decodedPath);
            ContentResolver cr = context.getContentResolver();
            StringBuffer buff = new StringBuffer();
            // The selection reads (DATA=?) with the path bound as an argument, so characters in
            // the path need no escaping.
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{decodedPath}, null);
            // Zero doubles as "not found". If several rows share the path, the loop leaves the _ID
            // of the last one.
            int index = 0;
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                cur.moveToNext();
            }
            cur.close();
            if (index != 0) {
                // The id is appended to the external images base, so id 42 gives a Uri ending in
                // /media/42.
                Uri uri = Uri
                        .parse("content://media/external/images/media/"
                                + index);
                Log.d("TAG", "uri is " + uri);
                if (uri != null) {
                    return uri;
                }
            }
        }
        return null;
    }
}

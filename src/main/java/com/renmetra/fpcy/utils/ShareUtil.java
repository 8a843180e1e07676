/*
 * Checks whether WeChat or QQ is installed, and sends a file to one of them with ACTION_SEND. The
 * file is offered through the app's FileProvider with read permission granted. share itself does
 * not check installation, and startActivity throws ActivityNotFoundException when the target
 * cannot take the intent, so callers check first.
 */
package com.renmetra.fpcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares a file to WeChat or QQ through the system's send intent.
 */
public class ShareUtil {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static void shareFileToWeChat(Activity activity, File file) {
        share(activity, file, WECHAT);
    }

    public static void shareFileToQQ(Activity activity, File file) {
        share(activity, file, QQ);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void share(Activity activity, File file, String packageName) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // exposes.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is fixed to the spreadsheet type whatever file is passed.
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setPackage sends the intent straight to that app and skips the chooser.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}

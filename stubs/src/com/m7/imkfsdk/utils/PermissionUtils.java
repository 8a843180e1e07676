package com.m7.imkfsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission helper of the customer-service chat SDK (not served).
 * hasDeclared(context, permissions) tells whether the app declares all of them;
 * requestPermissions(context, code, permissions, callback) runs callback.onGranted() when they are
 * granted, and otherwise asks for them and reports the missing ones to callback.onDenied(missing).
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] permissions);
    }

    public static boolean hasDeclared(Context context, String... permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, asked, requestCode);
        }
        callback.onDenied(asked);
    }
}

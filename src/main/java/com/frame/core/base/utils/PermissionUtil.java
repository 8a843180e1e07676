/*
 * Asks for runtime permissions through AndPermission, from an Activity or a Fragment. Both
 * overloads check first and call the callback straight away when everything is already held.
 * Otherwise they pass AndPermission's request builder to request, which asks the user and calls
 * onGranted only when the request succeeds.
 */
package com.frame.core.base.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Request;

import java.util.List;

/**
 * Runs the callback at once when the permissions are held, otherwise after the user grants them.
 * A refusal runs nothing.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        if (AndPermission.hasPermission(activity, permissions)) {
            callback.onGranted();
        } else {
            request(AndPermission.with(activity), requestCode, permissions, callback);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        if (AndPermission.hasPermission(fragment.getContext(), permissions)) {
            callback.onGranted();
        } else {
            request(AndPermission.with(fragment), requestCode, permissions, callback);
        }
    }

    private static void request(Request request, int requestCode, String[] permissions, final PermissionCallback callback) {
        // requestCode is handed to AndPermission to tag this request, and the code passed back to
        // the listener is not compared with it.
        request.requestCode(requestCode).permission(permissions).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                callback.onGranted();
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
            }
        }).start();
    }
}

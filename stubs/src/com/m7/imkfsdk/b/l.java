package com.m7.imkfsdk.b;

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
 * Stand-in for the permission helper of the customer-service chat SDK (not served), under the
 * one-letter names the app calls. a(context, permissions) tells whether the app declares all of
 * them; a(context, code, permissions, callback) runs callback.a() when they are granted, and
 * otherwise asks for them and reports the missing ones to callback.a(missing).
 */
public class l {

    public interface a_2 {
        void a();

        void a(String[] permissions);
    }

    public static boolean a(Context context, String... permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void a(Context context, int requestCode, String[] permissions, a_2 callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.a();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, asked, requestCode);
        }
        callback.a(asked);
    }
}

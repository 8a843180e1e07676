/*
 * Opens the album selector or a camera screen for a result, once the CAMERA permission is granted.
 * Every public method asks PermissionUtil for that permission with code 1 and does its work only
 * inside onGranted, so a denial starts nothing here. The Activity and Fragment variants build the
 * same intent. The Fragment ones start it through the fragment, so the result returns to that
 * fragment. Callers tell the results apart by REQUEST_CAMERA or REQUEST_SELECT_IMAGE.
 */
package com.renmetra.fpcy.module.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.frame.core.base.utils.AppSettingsUtil;
import com.frame.core.base.utils.PermissionUtil;
import com.frame.core.base.views.dialog.IosAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CameraLauncher {
    /**
     * Same string as TakeCameraActivity.EXTRA_RESULT, so a caller can read the returned path list
     * with one constant whichever screen answered.
     */
    public static final String EXTRA_RESULT = "AlbumCamera_extra_result";

    /**
     * Request code for the camera-style launches, including the system-camera and crop-camera
     * paths that go through the selector.
     */
    public static final int REQUEST_CAMERA = 101;
    /**
     * Request code for plain and crop album selections. A caller's onActivityResult branches on
     * this value and REQUEST_CAMERA.
     */
    public static final int REQUEST_SELECT_IMAGE = 102;

    /**
     * Opens the selector from a fragment with the caller's options. data goes in as default_list
     * only when it holds at least one path, so an empty list behaves the same as null.
     */
    public static void openSelector(final Fragment fragment,
                                    final boolean showCamera,
                                    final int maxSelectCount,
                                    final int selectMode,
                                    final ArrayList<String> data) {
        // The permission is requested on the fragment's activity, but onGranted starts the
        // selector through the fragment itself, so the result arrives in the fragment.
        PermissionUtil.requestPermissions(fragment.getActivity(), 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("select_count_mode", selectMode);
                if (data != null && data.size() > 0) {
                    intent.putExtra("default_list", data);
                }
                fragment.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            }
        });

    }

    /**
     * Activity twin of the method above. The extras and request code are the same, and the result
     * comes back to the activity.
     */
    public static void openSelector(final Activity activity,
                                    final boolean showCamera,
                                    final int maxSelectCount,
                                    final int selectMode,
                                    final ArrayList<String> data) {
        PermissionUtil.requestPermissions(activity, 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("select_count_mode", selectMode);
                if (data != null && data.size() > 0) {
                    intent.putExtra("default_list", data);
                }
                activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            }
        });
    }

    /**
     * With no extras, TakeCameraActivity reads extra_is_single_camera as false and toablum as 0.
     * It therefore keeps shooting until the counter is tapped, and the paths return under
     * REQUEST_CAMERA.
     */
    public static void openTakeCamera(final Activity activity) {
        PermissionUtil.requestPermissions(activity, 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, TakeCameraActivity.class);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }
        });

    }

    /**
     * Fragment twin of the method above; the result goes to the fragment.
     */
    public static void openTakeCamera(final Fragment fragment) {
        PermissionUtil.requestPermissions(fragment.getActivity(), 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), TakeCameraActivity.class);
                fragment.startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
    }

    /**
     * Launches the selector rather than a camera directly, fixed to one image with mode 0 and
     * extra_to_system_camera set. The result is tagged REQUEST_CAMERA, not REQUEST_SELECT_IMAGE.
     */
    public static void openSystemCamera(final Activity activity) {
        PermissionUtil.requestPermissions(activity, 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("extra_to_system_camera", true);
                intent.putExtra("select_count_mode", 0);
                activity.startActivityForResult(intent, REQUEST_CAMERA);

            }
        });


    }

    /**
     * Fragment twin of openSystemCamera with identical extras.
     */
    public static void openSystemCamera(final Fragment fragment) {
        PermissionUtil.requestPermissions(fragment.getActivity(), 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("extra_to_system_camera", true);
                intent.putExtra("select_count_mode", 0);
                fragment.startActivityForResult(intent, REQUEST_CAMERA);

            }
        });


    }

    private static void showNoCameraPermissionDialog(final Context context) {
        new IosAlertDialog(context).builder().setCancelable(true).setMsg("没有相机权限，无法正常使用拍照功能，请点击确定前往权限管理开启")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppSettingsUtil.openPermissionSettings(context);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).show();
    }


    //选从相册中选择的一张图片
    public static void openCropCamera(final Fragment fragment) {

        // Same extras as openSystemCamera, but with extra_clip_enable instead of
        // extra_to_system_camera, and the result is tagged REQUEST_SELECT_IMAGE.
        PermissionUtil.requestPermissions(fragment.getActivity(), 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("extra_clip_enable", true);
                intent.putExtra("select_count_mode", 0);
                fragment.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            }
        });


    }

    //选从拍照中选择的一张图片
    public static void openCropSystemCamera(final Fragment fragment) {
        // Sets both extra_clip_enable and extra_to_system_camera, combining the two launches
        // above. The result is tagged REQUEST_CAMERA.
        PermissionUtil.requestPermissions(fragment.getActivity(), 1, new String[]{"android.permission.CAMERA"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("extra_clip_enable", true);
                intent.putExtra("extra_to_system_camera", true);
                intent.putExtra("select_count_mode", 0);
                fragment.startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
    }


}

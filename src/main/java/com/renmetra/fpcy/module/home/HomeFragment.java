/*
 * Builds the home screen: it places a banner fragment and a history list fragment into their
 * containers and handles two entry tiles. Both tiles log an analytics event, then send a user with
 * no stored pk_userregister to the login screen. Otherwise the scan tile asks for the camera
 * permission and opens the scanner, and the picture tile offers album or camera through an action
 * sheet. The album or camera result comes back through onActivityResult, which opens picture
 * identification with the first returned path.
 */
package com.renmetra.fpcy.module.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.album.CameraLauncher;
import com.renmetra.fpcy.module.history.list.HistoryListFragment;
import com.renmetra.fpcy.module.home.banner.BannerFragment;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.scan.ScanCodeActivity;
import com.renmetra.fpcy.module.upload.PictureIdentifyActivity;
import com.renmetra.fpcy.preprocess.base.BaseFragment;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.frame.core.base.utils.PermissionUtil;
import com.frame.core.base.utils.AnalyticsUtils;
import com.frame.core.base.views.dialog.ActionSheetDialog;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ll;
    }

    @Override
    protected void initViews() {
        setPageState(STATE_CONTENT);
        // Each call creates fresh child fragments, and each is added to its own container in a
        // separate transaction.
        BannerFragment bannerFragment = new BannerFragment();
        getChildFragmentManager().beginTransaction().add(R.id.container_banner, bannerFragment).commit();
        HistoryListFragment historyListFragment = new HistoryListFragment();
        getChildFragmentManager().beginTransaction().add(R.id.container_history_list, historyListFragment).commit();
    }

    @OnClick({R.id.ll_scan_identify, R.id.ll_pic_identify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan_identify:
                AnalyticsUtils.onEvent(getContext(), "scan_identify");
                // A missing or empty pk_userregister preference counts as logged out; the click
                // ends here, so no permission is requested.
                if (TextUtils.isEmpty(PreferenceHelper.getString("pk_userregister", null))) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Request code 100 tags the camera permission request; the scanner is started only
                // from onGranted, and this callback defines no action for a denial.
                PermissionUtil.requestPermissions(HomeFragment.this, 100, Permission.CAMERA,
                        new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ScanCodeActivity.start(getContext());
                            }
                        });
                break;
            case R.id.ll_pic_identify:
                AnalyticsUtils.onEvent(getContext(), "camera_identify");
                if (TextUtils.isEmpty(PreferenceHelper.getString("pk_userregister", null))) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                showPhotoSourceDialog();
                break;
        }
    }

    private void showPhotoSourceDialog() {
        // Both sheet items request these same three permissions under request code 102, so
        // choosing the album also asks for the camera permission.
        final String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionUtil.requestPermissions(HomeFragment.this, 102, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                CameraLauncher.openSelector(HomeFragment.this, false, 1, 0, null);
                            }
                        });
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionUtil.requestPermissions(HomeFragment.this, 102, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                CameraLauncher.openSystemCamera(HomeFragment.this);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no Intent are ignored before the request code is
        // checked.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                // results of the album and camera requests
                case CameraLauncher.REQUEST_CAMERA:
                case CameraLauncher.REQUEST_SELECT_IMAGE:
                    // Only the first path in the extra is passed on; a missing extra list leads to
                    // no action.
                    ArrayList<String> result = data.getStringArrayListExtra("AlbumCamera_extra_result");
                    if (result != null) {
                        PictureIdentifyActivity.start(getContext(), result.get(0));
                    }
                    break;
            }
        }
    }
}

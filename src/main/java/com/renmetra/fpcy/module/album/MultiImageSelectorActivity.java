/*
 * Lets the user choose device pictures or take one with the camera, and returns their paths to the
 * caller. initData reads the intent extras, then either goes straight to the camera or fills an
 * AlbumAdapter grid from a MediaStore query, with default_list preselected. selected mirrors the
 * adapter's checked items, and cameraFile holds the camera's output between openCamera and
 * onActivityResult. Every successful exit goes through returnPaths, which sets the result and
 * finishes.
 */
package com.renmetra.fpcy.module.album;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks pictures: the device's pictures in a grid (with a camera tile when show_camera is set), or
 * straight the system camera when extra_to_system_camera is set. The chosen paths come back under
 * CameraLauncher.EXTRA_RESULT. In single mode (select_count_mode 0) a tap picks; otherwise taps
 * select up to max_select_count pictures and the done button returns them, once there is one.
 */
public class MultiImageSelectorActivity extends BaseActivity {

    private static final int REQUEST_SYSTEM_CAMERA = 100;

    private AlbumAdapter adapter;
    private boolean singleMode;
    private int maxCount;
    /**
     * The chosen paths in tap order; each tap changes this list and the adapter's check marks
     * together, which keeps them in step.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        Intent intent = getIntent();
        // Any value other than 0, including a missing extra (default 1), means multi-select; a
        // missing max_select_count gives 9.
        singleMode = intent.getIntExtra("select_count_mode", 1) == 0;
        maxCount = intent.getIntExtra("max_select_count", 9);
        if (intent.getBooleanExtra("extra_to_system_camera", false)) {
            openCamera();
            // Returning here skips the grid setup, so adapter stays null, which is how
            // onActivityResult recognises a camera-only launch.
            return;
        }
        adapter = new AlbumAdapter(this, intent.getBooleanExtra("show_camera", true));
        adapter.setShowCheckbox(!singleMode);
        // Three tiles across the screen; for example a 1080-pixel-wide screen gives 360-pixel
        // tiles.
        adapter.setItemSize(getResources().getDisplayMetrics().widthPixels / 3);
        adapter.setImages(loadImages());
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            // Defaults count toward maxCount, so 9 defaults with the default maximum of 9 leave no
            // room for more.
            selected.addAll(defaults);
            adapter.selectByPaths(defaults);
        }
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = adapter.getImage(position);
            // getImage gives null for the camera tile.
            if (item == null) {
                openCamera();
            } else if (singleMode) {
                returnPaths(item.path);
            } else if (selected.contains(item.path) || selected.size() < maxCount) {
                if (!selected.remove(item.path)) selected.add(item.path);
                adapter.toggleSelection(item);
            } else {
                showMessage("最多选择" + maxCount + "张图片");
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(v -> {
            // A tap with nothing selected is ignored.
            if (!selected.isEmpty()) returnPaths(selected.toArray(new String[0]));
        });
    }

    /**
     * The device's pictures, newest first.
     */
    private List<ImageItem> loadImages() {
        List<ImageItem> images = new ArrayList<>();
        // The projection order (path, name, date added) is what the getString(0), getString(1) and
        // getLong(2) calls rely on; a null cursor gives an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        return images;
    }

    private void openCamera() {
        cameraFile = AlbumFileUtils.createImageFile(this);
        // Creates the folder before the camera app writes into it; the file is offered through the
        // app's FileProvider with write permission so that another app can fill it.
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_SYSTEM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_CAMERA) return;
        // A zero length means nothing was written, which is handled like a cancel.
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            returnPaths(cameraFile.getAbsolutePath());
        } else if (adapter == null) {
            // Opened only for the camera, and nothing was taken.
            finish();
        }
    }

    private void returnPaths(String... paths) {
        // putStringArrayListExtra needs an ArrayList, so the varargs array is copied into one.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(CameraLauncher.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
        finish();
    }
}

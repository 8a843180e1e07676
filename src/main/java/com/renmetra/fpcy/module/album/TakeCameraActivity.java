/*
 * Full-screen camera screen that shows a live preview, saves each shot as a JPEG and returns the
 * list of saved paths. The camera is opened in onResume and released in onPause. PreviewCallback
 * attaches the camera to the SurfaceView when the surface appears, and sets sizes, rotation and
 * focus when the surface changes. hasSurface links the two when the surface outlives a pause. A
 * shutter tap shows a progress overlay, then pictureCallback writes the bytes, updates the
 * thumbnail and counter, and returns at once in single-shot mode. Tapping the counter ends the
 * screen with the collected paths.
 */
package com.renmetra.fpcy.module.album;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.util.BitmapDecoder;
import com.renmetra.fpcy.preprocess.util.PathConfig;
import com.frame.core.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TakeCameraActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_RESULT = "AlbumCamera_extra_result";
    public static final String EXTRA_IS_SINGLE_CAMERA = "extra_is_single_camera";
    /**
     * Absolute paths of every successfully saved shot, in capture order. This is the list
     * returnResult sends back.
     */
    private ArrayList<String> capturedPaths;
    /**
     * Null whenever the camera is not open: before onResume, after onPause, or after a failed open
     * or preview start. Every use of this field checks for null first.
     */
    private Camera camera;
    private ImageView thumbnailView;
    private TextView pictureCountText;
    /**
     * When true, the first saved shot ends the screen immediately.
     */
    private boolean singleCamera;
    private SurfaceView surfaceView;
    private ImageView takePictureButton;
    private FrameLayout progressContainer;
    /**
     * Time of the last accepted shutter tap in milliseconds, or -1 before the first. It is used to
     * drop taps that come within 2 seconds.
     */
    private long lastCaptureTime = -1;
    /**
     * Read from the toablum extra; the value 1 shows the album link.
     */
    private int toAlbumMode;
    private TextView toAlbumText;
    /**
     * True while the preview surface exists. A resume that finds it still there sets the new camera
     * up itself, since surfaceCreated won't come again.
     */
    private boolean hasSurface;

    /**
     * Views and the surface callback are set up here. Any exception is caught and reported as a
     * camera-permission toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initViews();
            initPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().show("请检查是否打开相机权限");
        }
    }

    protected void initViews() {
        setContentView(R.layout.activity_take_camera);
        toAlbumMode = getIntent().getIntExtra("toablum", 0);
        progressContainer = findViewById(R.id.camera_progressContainer);
        thumbnailView = findViewById(R.id.camera_imageView);
        takePictureButton = findViewById(R.id.camera_takepicture);
        pictureCountText = findViewById(R.id.camera_pictruenum);
        surfaceView = findViewById(R.id.camera_surfaceview);
        toAlbumText = findViewById(R.id.toAblumTv);
        // Only mode 1 changes the album link. Any other value leaves its layout visibility as it
        // is.
        if (toAlbumMode == 1) {
            toAlbumText.setVisibility(View.VISIBLE);
            toAlbumText.setOnClickListener(this);
        }
        singleCamera = getIntent().getBooleanExtra(EXTRA_IS_SINGLE_CAMERA, false);
    }

    protected void initPreview() {
        takePictureButton.setOnClickListener(this);
        pictureCountText.setOnClickListener(this);
        // A new list is made each time the screen is created, so paths never carry over between
        // launches.
        capturedPaths = new ArrayList<>();
        hideProgress();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callback fires only once the surface exists. Until then, an opened camera has no
        // display to draw to.
        holder.addCallback(new PreviewCallback());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.camera_takepicture) {
            // Taps are ignored while the camera is closed. For example, with a shot at t=0 ms, a
            // tap at 1500 ms is dropped and a tap at 2100 ms fires, since 2100-0 > 2000.
            if (camera != null) {
                if (lastCaptureTime == -1) {
                    // The first tap always fires. The raw callback is null, so only the JPEG
                    // arrives in pictureCallback.
                    camera.takePicture(shutterCallback, null, pictureCallback);
                    lastCaptureTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastCaptureTime > 2000) {
                    camera.takePicture(shutterCallback, null, pictureCallback);
                    lastCaptureTime = System.currentTimeMillis();
                }
            }
        } else if (id == R.id.camera_pictruenum) {
            // Returns whatever has been captured so far.
            returnResult();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ends the screen whenever the system saves its state. capturedPaths is not written to
        // outState.
        finish();
    }

    /**
     * 带一个String类型的数组返回给调用的Activity，数组是选择的图片路径
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, capturedPaths);
        // RESULT_OK is set even when the list is empty.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open(int) exists from API level 9, and id 0 is the first camera the device
            // lists. The older no-argument call opens the default back camera.
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().show("请检查是否打开相机权限");
        }
        // A new PreviewCallback works here because its methods only touch the activity's fields.
        // Format 0 is passed because surfaceChanged does not read it.
        if (hasSurface) {
            PreviewCallback callback = new PreviewCallback();
            callback.surfaceCreated(surfaceView.getHolder());
            callback.surfaceChanged(surfaceView.getHolder(), 0, surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Releasing here frees the camera for other apps; onResume opens it again.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().show("请检查是否打开相机权限");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the thumbnail bitmap once the screen is no longer visible.
        recycleImage(thumbnailView);
    }

    public class PreviewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Set before the null check, so a later onResume still knows the surface is there even
            // if the camera failed to open.
            hasSurface = true;
            if (camera == null) {
                return;
            }
            try {
                // On any failure the camera is released and set to null, so later steps and taps
                // skip it.
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getDisplayDegrees(TakeCameraActivity.this));
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                camera.release();
                camera = null;
                ToastUtils.getInstance().show("请检查是否打开相机权限");
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // The rotation parameter tells the driver how to orient the saved JPEG. It uses the
            // same degrees as the preview display.
            parameters.set("rotation", getDisplayDegrees(TakeCameraActivity.this));
            // The preview size can't change while the preview runs, so it is stopped meanwhile.
            camera.stopPreview();
            // Preview and picture sizes are chosen separately, each the largest the camera
            // supports, so their aspect ratios can differ.
            Camera.Size size = findLargestSize(parameters.getSupportedPreviewSizes(), width, height);
            parameters.setPreviewSize(size.width, size.height);
            size = findLargestSize(parameters.getSupportedPictureSizes(), width, height);
            parameters.setPictureSize(size.width, size.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
            // Continuous picture focus is used only when the camera lists it; otherwise the camera
            // keeps its default focus mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the preview stops here; the camera itself is released in onPause.
            hasSurface = false;
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    /**
     * Returns the entry with the largest width*height, keeping the earlier one on a tie. For
     * example, 1920x1080 (2,073,600 pixels) beats 1280x720 (921,600). Needs a non-empty list,
     * since it starts from list.get(0).
     */
    public Camera.Size findLargestSize(List<Camera.Size> list, int width, int height) {
        Camera.Size result = list.get(0);
        int resultPixels = result.width * result.height;
        for (Camera.Size size : list) {
            int pixels = size.width * size.height;
            if (pixels > resultPixels) {
                result = size;
                resultPixels = pixels;
            }
        }
        return result;
    }

    /**
     * Maps the screen rotation to the camera's degrees: ROTATION_0 gives 90, ROTATION_90 gives 0,
     * ROTATION_180 gives 270 and ROTATION_270 gives 180. Any other value gives 0. The result
     * drives both the preview orientation and the JPEG rotation.
     */
    public int getDisplayDegrees(TakeCameraActivity cameraActivity) {
        WindowManager wm = cameraActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
        }
        return 0;
    }

    /**
     * Fires at the moment of capture, before the JPEG is ready. The overlay stays up until
     * pictureCallback hides it.
     */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            showProgress();
        }

    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            hideProgress();
            // A random UUID name keeps each shot's file distinct, so the delete below matters only
            // on a name clash.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            File file = new File(PathConfig.IMAGE_DIR);
            if (!file.exists()) {
                // The directory is made only when external storage is mounted. Otherwise a toast
                // is shown, the write below still runs, and opening the stream in the missing
                // directory throws, so isSuccess ends false.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {// 判断SD卡是否可用
                    file.mkdir();
                } else {
                    ToastUtils.getInstance().show(
                            "SD卡不可用");
                }
            }
            File imageFile = new File(file, fileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream outStream = null;
            // Any exception while opening, writing or closing marks the shot failed. A failed shot
            // is not broadcast, added or shown.
            Boolean isSuccess = true;
            try {
                outStream = new FileOutputStream(imageFile);
                outStream.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                try {
                    if (outStream != null)
                        outStream.close();
                } catch (Exception e) {
                    isSuccess = false;
                }
            }
            if (isSuccess) {
                // Asks the media scanner to index the new file so galleries can list it.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(imageFile)));
                capturedPaths.add(imageFile.getAbsolutePath());
                recycleImage(thumbnailView);
                // The thumbnail is decoded at one sixth of the screen width on each side, for
                // example a 180x180 target on a 1080-pixel-wide screen. The previous bitmap is
                // recycled just before.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                thumbnailView.setImageBitmap(BitmapDecoder.decodeSampledBitmap(imageFile.getAbsolutePath(), width / 6, width / 6));
                pictureCountText.setText("添加（" + capturedPaths.size() + "）");
                pictureCountText.setEnabled(true);
                if (singleCamera) {//判断是否只拍照一张
                    // In single-shot mode the first saved picture ends the screen with a
                    // one-element list.
                    returnResult();
                }
            }
            // takePicture stops the preview, so it is restarted after every shot, whether or not
            // the save worked.
            camera.startPreview();
        }

    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }

    };

    private void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Recycles the bitmap shown in imageView, then clears the view so it never draws the recycled
     * bitmap. Views without a BitmapDrawable are left alone.
     */
    public void recycleImage(ImageView imageView) {
        if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        bitmapDrawable.getBitmap().recycle();
        imageView.setImageDrawable(null);
    }

}

/*
 * Base scan screen that ties the activity lifecycle to the camera and a decode handler. onCreate
 * inflates the subclass layout, checks the license and calls onScanReady. Each onResume builds a
 * new CameraManager and opens it once the preview surface exists, either at once or later from
 * surfaceCreated, and only then creates the CaptureHandler with the current formats. Results come
 * back through handleDecode, which beeps and vibrates before passing them to the subclass. onPause
 * stops the handler and closes the camera, so every pause and resume pair reopens it from scratch.
 */
package com.cylaria.scanqrlib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaria.scanqrlib.camera.CameraManager;
import com.cylaria.scanqrlib.decode.CaptureHandler;
import com.cylaria.scanqrlib.decode.DecodeFormats;
import com.cylaria.scanqrlib.decode.InactivityTimer;
import com.cylaria.scanqrlib.decode.LicenseChecker;
import com.cylaria.scanqrlib.view.DzfScanView;
import com.cylaria.scanqrlib.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.Vector;

public abstract class ScanBaseActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, CaptureCallback {

    private final static String LOG_TAG = "ScanBaseActivity";

    /**
     * Created in initCamera only while null and nulled in releaseCamera, so each camera session
     * gets its own handler; getHandler returns it.
     */
    private CaptureHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed, which lets onResume open the camera
     * directly when the surface survived a pause.
     */
    private boolean hasSurface;
    /**
     * Formats handed to the CaptureHandler when it is built; null until setScanMode,
     * setDecodeFormats or setProductFormats runs.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer scanTimer;
    private MediaPlayer beepPlayer;
    /**
     * Cleared in onResume when the ringer is not in normal mode; also gates creation of the beep
     * player.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Recreated on every onResume; onPause closes its driver.
     */
    private CameraManager cameraManager;

    /**
     * Vibration length in milliseconds for a successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            };

    // 扫码类型，取值见 setScanMode
    protected int modeProduct = 1;
    protected int modeQrCode = 2;
    protected int modeOneDimension = 3;
    protected int modeBarcode = 4;
    /**
     * setScanMode compares against the literals 1 to 5, so changing these fields in a subclass
     * does not change which formats a value selects.
     */
    protected int modeAll = 5;

    /**
     * Set in initScanner and used as the context for toasts.
     */
    private Context context;
    /**
     * Title bar views looked up by id in findViews; they are null when the layout lacks them,
     * which resetTitleBar tolerates.
     */
    private RelativeLayout topLayout;
    private TextView titleView;
    private ImageView backView;

    /**
     * Set by initStatusBar and null until that is called.
     */
    public ImmersionBar immersionBar;

    // 子类实现获取扫码布局ID
    protected abstract int getLayoutId();

    // scan code ready
    protected abstract void onScanReady();

    // 初始化扫码结果数据（子类处理逻辑）
    public abstract void onDecodeResult(Result result, Bitmap barcode);

    /**
     * Must return the view whose child 0 is the preview SurfaceView and child 1 the
     * ViewfinderView; a null return makes both getters show a toast and return null.
     */
    public abstract DzfScanView getScanView();

    // 子类实现自定义初始化camera调用
    public abstract void initCameraPreview();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getLayoutId();
        Log.i(LOG_TAG, "onCreate==id==" + id);
        // A layout id of 0 leaves the content unset, so findViews then finds no title bar views.
        if (id != 0)
            setContentView(getLayoutInflater().inflate(id, null));
        // 库里初始化标题布局
        initScanner();
    }

    private void initScanner() {
        context = this;
        findViews();
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        hasSurface = false;
        // Created before the license check so onDestroy has a timer to shut down even when the
        // check finishes the activity.
        scanTimer = new InactivityTimer(this);
        // When the license is expired or unauthorized the activity finishes and onScanReady is
        // never called.
        if (LicenseChecker.isExpired() || !LicenseChecker.isAuthorized(context)) {
            Log.i(LOG_TAG, "扫描模块认证过期或未授权！");
            finish();
            return;
        }
        onScanReady();
    }

    private void findViews() {
        topLayout = findViewById(R.id.toplayout_);
        titleView = findViewById(R.id.titleTextView);
        backView = findViewById(R.id.backImageV);
    }

    @Override
    protected void onDestroy() {
        scanTimer.shutdown();
        if (beepPlayer != null) {
            // Releasing and nulling the player frees it; a later initBeepSound would build a new
            // one.
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the camera is closed on every pause, onResume must reopen it.
        releaseCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restartPreviewDelayed(1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 强制竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A fresh manager on each resume, matching closeDriver in onPause; the viewfinder gets the
        // same instance so both work on one camera.
        cameraManager = new CameraManager(getApplication());
        // 设置相机参数
        getViewfinderView().setCameraManager(cameraManager);
        SurfaceView surfaceView = getSurfaceView();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // This reset runs after a direct initCamera but before one triggered by surfaceCreated, so
        // in that second case formats set in onScanReady are dropped; setting them in
        // initCameraPreview still takes effect.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        // Silent or vibrate-only ringer modes turn the beep off, while vibration is switched back
        // on at every resume.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // 根据模式设置播放音效开关
        initBeepSound();
        vibrate = true;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        if (getScanView() == null) {
            Toast.makeText(context, "扫码布局中未检测到DzfScanView", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The cast assumes the viewfinder is the second child; any other view type there throws
        // ClassCastException.
        return (ViewfinderView) getScanView().getChildAt(1);
    }

    @Override
    public boolean isDecodeEnabled() {
        // True until disableDecoding(true) is called.
        return decodeEnabled;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    public SurfaceView getSurfaceView() {
        if (getScanView() == null) {
            Toast.makeText(context, "扫码布局中未检测到DzfScanView", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The cast assumes the preview surface is the first child of the scan view.
        return (SurfaceView) getScanView().getChildAt(0);
    }

    /**
     * If the camera cannot be opened, the user is told and this returns with no handler, so no
     * decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(context, "请检查是否打开相机权限", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(context, "请检查是否打开相机权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler is built once per camera session, right after initCameraPreview, so formats
        // a subclass sets inside that hook are passed to it.
        if (captureHandler == null) {
            initCameraPreview();
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet, this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will then wait for surfaceCreated instead of opening the camera
        // directly.
        hasSurface = false;
    }

    public void setTorch(Boolean bool) {
        if (bool) {
            cameraManager.setTorchOn();
        } else {
            cameraManager.setTorchOff();
        }
    }

    /**
     * finish 标题栏 回退事件
     *
     * @param v 默认即可
     */
    public void back(View v) {
        finish();
    }

    /**
     * 重新设置标题栏
     *
     * @param title     标题
     * @param rlColorId 标题栏背景色
     * @param imageId   标题栏返回按钮图片
     * @param colorId   标题栏字体颜色
     */
    protected void resetTitleBar(String title, int rlColorId, int imageId, int colorId) {
        // Each id of 0 or an empty title leaves that part of the bar unchanged; for example
        // resetTitleBar("", 0, someIcon, 0) only swaps the back icon and sets the click listener.
        Log.i(LOG_TAG, "resetTIlteBar==" + title + "==" + imageId + "==" + rlColorId);
        // 扫码样式
        if (rlColorId != 0 && topLayout != null) {
            topLayout.setBackgroundColor(getResources().getColor(rlColorId));
        }
        // 返回按钮图片
        if (imageId != 0 && backView != null) {
            backView.setImageResource(imageId);
        }
        // 字体颜色
        if (colorId != 0 && titleView != null) {
            titleView.setTextColor(getResources().getColor(colorId));
        }
        // 标题
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        // 回退按钮事件监听
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Finishes the activity first, then reports the click to the analytics
                    // tracking helper.
                    ScanBaseActivity.this.back(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置扫码类型
     *
     * @param type 类型 marcode、qrCode、oneDimension 等等
     */
    public void setScanMode(int type) {
        // Starts from an empty list on each call, so an unmatched type leaves no formats rather
        // than the previous ones.
        decodeFormats = new Vector<>();
        // 取值为 modeProduct 至 modeAll 的默认值
        if (type == 1) {
            decodeFormats.addAll(DecodeFormats.PRODUCT_FORMATS);
        } else if (type == 2) {
            // 二维
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        } else if (type == 3) {
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
        } else if (type == 4) {
            // 条形码
            decodeFormats.addAll(DecodeFormats.BARCODE_FORMATS);
        } else if (type == 5) {
            // 全部码
            decodeFormats.addAll(DecodeFormats.BARCODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        }
    }

    public void setDecodeFormats(Vector<BarcodeFormat> bf) {
        // Copies the elements into a new vector, so later changes to the caller's vector do not
        // reach this field.
        decodeFormats = new Vector<>();
        decodeFormats.addAll(bf);
    }

    /**
     * Same result as setScanMode(1).
     */
    public void setProductFormats() {
        decodeFormats = new Vector<>();
        decodeFormats.addAll(DecodeFormats.PRODUCT_FORMATS);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Reports activity to the inactivity timer, gives audible and haptic feedback, then hands
        // the result to the subclass.
        scanTimer.onActivity();
        playBeepAndVibrate();
        onDecodeResult(rawResult, barcode);
    }

    /**
     * 解码成功，启动蜂鸣
     */
    private void playBeepAndVibrate() {
        // Beeps only if the ringer allowed it at resume and the sound file loaded.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 根据模式初始化音频播放配置
     */
    private void initBeepSound() {
        // Builds at most one player while it exists, so repeated resumes reuse it; onDestroy
        // releases it.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            try {
                // The sound comes from the app assets; on any IOException the player is dropped
                // and scanning continues without a beep.
                AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of the stream volume on both channels.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * 停止相机预览，以便获取下次扫码使用
     */
    public void releaseCamera() {
        // Stops the handler before closing the driver and nulls it, so the next initCamera builds
        // a new one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
    }

    public void restartPreviewDelayed(long delayMS) {
        // Queues RESTART_PREVIEW on the capture handler after delayMS milliseconds; without a
        // handler the call does nothing.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(CaptureHandler.RESTART_PREVIEW, delayMS);
        }
    }

    @Override
    public void refreshViewfinder() {
        getViewfinderView().drawViewfinder();
    }

    /**
     * Starts true; read by isDecodeEnabled and written only by disableDecoding.
     */
    private boolean decodeEnabled = true;

    @Override
    public void disableDecoding(boolean isDisable) {
        // Inverted flag: passing true turns decoding off.
        decodeEnabled = !isDisable;
    }

    protected void initStatusBar(int colorId) {
        boolean darkFont = false;
        // The two white backgrounds get dark status bar icons so they stay readable; every other
        // color keeps light icons.
        if (colorId == R.color.white || colorId == R.color.white_f7f7f7) {
            darkFont = true;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(colorId).statusBarDarkFont(darkFont).init();
    }

}

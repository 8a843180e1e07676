/*
 * Covers checking an invoice by photo. A picture is chosen from the album or the camera through
 * the home tab's sheet, then compressed and uploaded on the identify screen against the stub
 * server. setUp logs in a fresh user, grants camera and storage permissions and mounts storage,
 * which the picker and compressor rely on. MediaPictures answers media-store queries with the
 * static rows a test sets. Native graphics mode lets the JPEGs written by the stub server actually
 * decode, so sizes and compression can be checked. identify() opens the identify screen for a file
 * and taps identify, and each test then waits for its own outcome.
 */
package com.renmetra.fpcy.module.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.module.album.CameraLauncher;
import com.renmetra.fpcy.module.album.MultiImageSelectorActivity;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.preprocess.util.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCheckTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        StubServer.login("131" + System.currentTimeMillis() % 100000000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // storage as on a device: mounted, the public folders under its root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public directories then resolve under the same root as external storage, which is how
        // the camera test maps the provider path back to a file.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // compressed pictures go under the storage root, which is new for each test here
        new File(PathConfig.IMAGE_DIR).getParentFile().mkdirs();
    }

    /** The device's picture library: the rows a test puts in. */
    public static class MediaPictures extends ContentProvider {
        /**
         * A static field, so a test sets it before registering the provider. query returns it
         * whatever the uri or selection, and null if no test set it.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The JPEG bytes come from the stub server at the size asked for, for example 300 by 200.
        Files.write(file.toPath(), StubServer.jpeg(width, height));
        return file;
    }

    /** Opens the home tab's photo sheet and picks its item (1 album, 2 camera). */
    private ShadowActivity.IntentForResult sheetItem(MainActivity main, int item) {
        Wait.click(main.findViewById(R.id.ll_pic_identify));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(com.frame.core.base.R.id.sheet_items)).getChildAt(item - 1).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void albumPickGoesToPictureIdentify() throws Exception {
        File photo = picture("album.jpg", 300, 200);
        MediaPictures.rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        MediaPictures.rows.addRow(new Object[]{photo.getPath(), "album.jpg", 1L});
        // Registering under the media-store authority sends the album's picture query to
        // MediaPictures.
        Robolectric.setupContentProvider(MediaPictures.class, MediaStore.AUTHORITY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult selector = sheetItem(main, 1);
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, selector.intent).setup().get();
        GridView grid = album.findViewById(R.id.grid);
        // The single cursor row gives a single grid cell.
        assertEquals(1, grid.getAdapter().getCount());
        // done with nothing picked hands back nothing
        album.findViewById(R.id.btn_commit).performClick();
        assertFalse(album.isFinishing());
        // Tapping the only cell returns RESULT_OK with its path as the first entry of the result
        // list.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picked = shadowOf(album).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(photo.getPath(), picked.getStringArrayListExtra(CameraLauncher.EXTRA_RESULT).get(0));

        // The picked result is fed back to the main screen, which starts the identify screen with
        // that path.
        shadowOf(main).receiveResult(selector.intent, Activity.RESULT_OK, picked);
        Intent identify = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureIdentifyActivity.class.getName(), identify.getComponent().getClassName());
        assertEquals(photo.getPath(), identify.getStringExtra("FPCY_PLUGIN_HELPER_IMAGEPATH"));
    }

    @Test
    public void cameraItemTakesThePictureIntoAProviderFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult selector = sheetItem(main, 2);
        MultiImageSelectorActivity camera = Robolectric.buildActivity(MultiImageSelectorActivity.class, selector.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes through the app's file provider rather than a raw file uri.
        assertEquals("com.renmetra.fpcy.fileprovider", output.getAuthority());
        // Stripping the leading /external/ maps the provider path onto the storage root, where the
        // test writes the photo the camera would have saved.
        File taken = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        Files.write(taken.toPath(), StubServer.jpeg(300, 200));

        // The result data is null, as a capture answers when it writes to EXTRA_OUTPUT, and the
        // screen still returns the file path.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(taken.getPath(), shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraLauncher.EXTRA_RESULT).get(0));
    }

    private PictureIdentifyActivity identify(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureIdentifyActivity.class)
                .putExtra("FPCY_PLUGIN_HELPER_IMAGEPATH", photo.getPath());
        PictureIdentifyActivity activity = Robolectric.buildActivity(PictureIdentifyActivity.class, intent).setup().get();
        Wait.click(activity.findViewById(R.id.btn_identify));
        return activity;
    }

    @Test
    public void pictureIsCompressedAndUploaded() throws Exception {
        final List<Integer> events = new ArrayList<>();
        EventBusUtils.register(event -> events.add(event.getCode()));
        PictureIdentifyActivity activity = identify(picture("invoice.jpg", 1200, 800));
        // getShownDialogs keeps dialogs that have since closed, so the compressing progress dialog
        // is found even after the upload.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(com.frame.core.base.R.id.progress_text) != null
                && "压缩中...".equals(((TextView) dialog.findViewById(com.frame.core.base.R.id.progress_text)).getText().toString())));
        Wait.until(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(1001));
        // The server log records the uploaded size in bytes, which shows that a file reached it.
        assertTrue(StubServer.lastInLog("imageRecognition.json \\{imageurl=(\\d+) bytes") != null);
    }

    @Test
    public void unrecognisedPictureNoChecksLeftAndUnreadableFile() throws Exception {
        // The test expects a 60 by 40 picture to go unrecognised, so the screen shows the retake
        // status instead of finishing.
        PictureIdentifyActivity activity = identify(picture("tiny.jpg", 60, 40));
        Wait.until(() -> activity.findViewById(R.id.status_layout) != null
                && activity.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);
        assertEquals("图片无法识别，请重新拍摄", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());

        // Three checks use up the user's three, so a recognisable picture now gets the no-checks
        // dialog, whose positive button opens the charge screen.
        for (int i = 0; i < 3; i++) StubServer.post("/invoice/quickMark.json", "drcode", StubServer.invoiceCode("118.87"));
        PictureIdentifyActivity noChecks = identify(picture("invoice.jpg", 300, 200));
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive) != null);
        Wait.click(ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive));
        assertEquals(PayChargeActivity.class.getName(), shadowOf(noChecks).getNextStartedActivity().getComponent().getClassName());

        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // Text bytes do not decode as an image, so the screen toasts that the chosen picture has a
        // problem.
        Files.write(notAPicture.toPath(), "no picture".getBytes());
        identify(notAPicture);
        Wait.until(() -> "选择的图片存在问题，无法识别".equals(ShadowToast.getTextOfLatestToast()));
    }
}

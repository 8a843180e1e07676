/*
 * Tests the export screen, which validates a date range and a type and then downloads a
 * spreadsheet of checked records. It offers the downloaded file through a share sheet whose rows
 * start the share. The setup grants storage permissions and points the shadow storage root at the
 * parent of the download folder before the screen is created. Helpers drive the date wheel dialogs
 * and the bottom sheets. The download tests look at the saved file, the share intent, and how the
 * downloader and the screen handle a download that fails.
 */
package com.renmetra.fpcy.module.history.export;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.preprocess.util.PathConfig;
import com.renmetra.fpcy.utils.FileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportInvoiceActivityTest {

    private ExportInvoiceActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        // Writing the spreadsheet needs external storage, so both storage permissions are granted
        // before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the storage root stays where the app first found it, as on a device
        File root = new File(PathConfig.downloadPath).getParentFile();
        root.mkdirs();
        // The shadow environment now reports the download folder's parent as external storage, so
        // the app's download folder lies under that root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        activity = Robolectric.buildActivity(ExportInvoiceActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the bottom sheet shown last. */
    private RecyclerView sheet() {
        // Rows appear only after the adapter binds, so this waits until the latest dialog's list
        // has at least one child. It assumes the latest dialog is the sheet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Wait.until(() -> ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return dialog.findViewById(R.id.recycler_view);
    }

    /**
     * Opens the date wheel behind a label, sets year, month and day, and confirms. The month value
     * is one-based, so 12 means December.
     */
    private void pick(int label, int year, int month, int day) {
        activity.findViewById(label).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(com.frame.core.base.R.id.nyr_year)).setValue(year);
        ((NumberPicker) wheel.findViewById(com.frame.core.base.R.id.nyr_month)).setValue(month);
        ((NumberPicker) wheel.findViewById(com.frame.core.base.R.id.nyr_day)).setValue(day);
        wheel.findViewById(com.frame.core.base.R.id.include_dialog_confirm).performClick();
    }

    @Test
    public void startAfterEndIsRefusedAndCancelKeepsTheType() {
        // The end is picked first and then a start one day later. The end label keeps 2020-01-02,
        // and the upload click is refused with a toast instead of starting a download.
        pick(R.id.tv_export_end_time, 2020, 1, 2);
        pick(R.id.tv_export_start_time, 2020, 1, 3);
        assertEquals("2020-01-02", text(R.id.tv_export_end_time));
        Wait.click(activity.findViewById(R.id.btn_upload));
        assertEquals("开始日期应不大于结束日期", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_export_type_select).performClick();
        // Row 1 of the type sheet sets the label to its type. The last row leaves the label as it
        // was.
        sheet().getChildAt(1).performClick();
        assertEquals("查验成功", text(R.id.tv_export_type_select));
        activity.findViewById(R.id.tv_export_type_select).performClick();
        RecyclerView types = sheet();
        types.getChildAt(types.getChildCount() - 1).performClick();
        assertEquals("查验成功", text(R.id.tv_export_type_select));
        // getExportParams is private, so it is called through reflection. The selected type ends
        // up as the last query parameter.
        String params = ReflectionHelpers.callInstanceMethod(activity, "getExportParams");
        assertTrue(params, params.endsWith("&invstate=2"));
    }

    @Test
    public void unpickedStartIsTheFirstOfTheMonthItShows() {
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based while the wheel is one-based, hence the +1. The end is
        // set to the first of the current month, which makes it equal to the start the screen
        // showed before any pick.
        pick(R.id.tv_export_end_time, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
        assertEquals(text(R.id.tv_export_start_time), text(R.id.tv_export_end_time));
        // the export goes on to the share sheet
        exportAndShare();
    }

    /**
     * Clicks upload, waits until the share sheet dialog is showing, and returns its rows once they
     * are laid out.
     */
    private RecyclerView exportAndShare() {
        Wait.click(activity.findViewById(R.id.btn_upload));
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return sheet();
    }

    @Test
    public void downloadsTheSpreadsheetAndSharesItToAnInstalledApp() throws Exception {
        String user = StubServer.login("125" + System.currentTimeMillis() % 100000000);
        StubServer.check(1);
        // the share sheet: a header across the whole row, then WeChat and QQ
        RecyclerView shares = exportAndShare();
        // The first row is a header that spans the full width of the list.
        assertEquals(shares.getWidth(), shares.getChildAt(0).getWidth());
        // With no sharing app installed, the first app row only shows a toast. By then the
        // download has already written exactly one spreadsheet into the user's folder under the
        // download path.
        Wait.click(shares.getChildAt(1));
        assertEquals("请确认是否安装了QQ或微信", ShadowToast.getTextOfLatestToast());
        File[] files = new File(PathConfig.downloadPath, user).listFiles();
        assertEquals(1, files.length);
        String sheet = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The spreadsheet is XML text, so the ticket number appears as a string cell.
        assertTrue(sheet.contains("<Data ss:Type=\"String\">28614326</Data>"));

        // Registering this package with the shadow package manager makes the second app row
        // usable. The export runs again, and the share intent targets that package and carries the
        // file as a content URI from the app's file provider.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Wait.click(exportAndShare().getChildAt(2));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("com.renmetra.fpcy.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void downloadAnsweredWithAnErrorStatusFails() throws Exception {
        // A one-element array lets the anonymous listener record which callback ran. It stays null
        // until one of them does.
        final String[] outcome = new String[1];
        // The test expects the reply for this URL to carry an error status. In that case the
        // downloader must call onFailed and not onSuccess.
        FileDownloader.getInstance().downloadFile("http://app.example/upload/none.xls", "errors", new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                outcome[0] = "saved " + file;
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }
        });
        Wait.until(() -> outcome[0] != null);
        assertEquals("failed", outcome[0]);
    }

    @Test
    public void failedDownloadShowsItsMessage() throws Exception {
        String user = StubServer.login("124" + System.currentTimeMillis() % 100000000);
        // a file where the user's download folder goes: nothing can be saved
        new File(PathConfig.downloadPath).mkdirs();
        // A plain file now sits where the user's download folder would go, so the folder cannot be
        // made and the screen shows its retry toast.
        new File(PathConfig.downloadPath, user).createNewFile();
        Wait.click(activity.findViewById(R.id.btn_upload));
        Wait.until(() -> "下载文件失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Downloads a URL with OkHttp into a file under PathConfig.downloadPath and reports through
 * DownloadListener. downloadFile enqueues the call, and on OkHttp's background thread the body is
 * streamed to disk in 2048-byte chunks while progress is reported. onSuccess or onFailed is then
 * posted to the main thread through mainHandler. The singleton holds one OkHttpClient, so
 * downloads share its connection pool.
 */
package com.renmetra.fpcy.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renmetra.fpcy.preprocess.util.DateFormats;
import com.renmetra.fpcy.preprocess.util.PathConfig;
import com.frame.core.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:文件下载
 */
public class FileDownloader {

    /**
     * onSuccess and onFailed arrive on the main thread, while onProgress arrives on the network
     * thread.
     */
    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(int percent);

        void onFailed();
    }

    Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    private static FileDownloader instance;

    private FileDownloader() {

    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * fileName names a subdirectory under the download path, not the file. The file itself is
     * named from a fixed prefix plus the current date formatted by DateFormats.dateFormat, with an
     * .xls extension.
     */
    public void downloadFile(String url, final String fileName, final DownloadListener listener) {

        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // Connection and read failures reach this callback, and only onFailed is posted;
                // the exception itself is dropped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // 储存下载文件的目录
                String path = getDownloadDir(fileName);
                try {
                    // An error status carries no file: it ends in onFailed below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, which turns off the
                    // progress reports below.
                    long total = response.body().contentLength();
                    String responseFileName ="发票查验结果"+DateFormats.dateFormat.format(new Date())+".xls";
                    // A file with the same name is overwritten, because FileOutputStream truncates
                    // an existing file.
                    final File file = new File(path, responseFileName);
                    Logger.e("responseFileName:" + responseFileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);

                        sum += len;
                        // Percent of the reported length, e.g. 1024 of 4096 bytes gives 25; called
                        // on the network thread once per chunk of up to 2048 bytes, and only when
                        // the length is known.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 进度
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    // Any failure inside the try, including the HTTP status error thrown above or
                    // a write error, ends in onFailed. A partly written file is left on disk.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                } finally {
                    // Each stream closes in its own try, so a failure closing one still closes the
                    // other; close errors are ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

    }

    /**
     * 解析下载文件名
     */
    private static String parseFileName(Response response) {
        String fileName = "";
        String attachment = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(attachment)) {
            attachment.replace("attachment;filename=", "");
            attachment.replace("filename*=utf-8", "");
            String[] split = attachment.split("; ");

            if (split.length > 1)
                fileName = split[1].replace("filename=", "").replace("\"", "");
        }

        return fileName;
    }

    /**
     * 获取下载目录路径
     *
     * @return 返回一个路径
     */
    private String getDownloadDir(String path) throws IOException {

        // The name is treated as a directory under downloadPath, so "a" gives downloadPath/a.
        // mkdirs also creates any missing parents and returns false when the directory already
        // exists.
        File filePath = new File(PathConfig.downloadPath + File.separator+path);
        // 创建目录
        if (!filePath.mkdirs()) {
            filePath.createNewFile();
        }
        return filePath.getAbsolutePath();
    }
}

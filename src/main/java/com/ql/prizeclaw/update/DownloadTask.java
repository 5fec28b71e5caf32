/*
 * Downloads in the background: fetches params[0] with OkHttp, writes the body into the file at
 * params[1] in 8 KB chunks and publishes a percentage after each chunk. stopDownload and
 * cancelDownload set volatile flags from other threads, and the loop checks them once per chunk.
 * doInBackground returns one of four result codes, and onPostExecute turns that code into the
 * matching listener call on the main thread. A failed or canceled run deletes the file before
 * that.
 */
package com.ql.prizeclaw.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 把安装包下载到文件，execute(下载地址, 文件路径)，每次都重新下载
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    private DownloadListener listener;

    private volatile boolean canceled;

    private volatile boolean paused;

    /**
     * Starts at -1 so that a first progress of 0 is still reported.
     */
    private int lastProgress = -1;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File file = new File(params[1]);
        // Starts as failed, so a response that is not successful or has no body ends in onFail.
        int result = TYPE_FAILED;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Request request = new Request.Builder().url(params[0]).build();
            Response response = new OkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                long total = body.contentLength();
                long downloaded = 0;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                is = body.byteStream();
                // FileOutputStream truncates an existing file, so every run writes the file from
                // its first byte.
                fos = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                // Success is assumed once the stream is open; the loop below can still change it
                // to paused or canceled.
                result = TYPE_SUCCESS;
                while ((len = is.read(buf)) != -1) {
                    // The flags are checked after a chunk is read and before it is written, so the
                    // chunk read in that pass is not saved.
                    if (canceled) {
                        result = TYPE_CANCELED;
                        break;
                    }
                    if (paused) {
                        result = TYPE_PAUSED;
                        break;
                    }
                    fos.write(buf, 0, len);
                    downloaded += len;
                    // contentLength is -1 when the size is unknown, and then no progress is
                    // published. Example: 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50, with
                    // the multiplication done in long arithmetic before the cast.
                    if (total > 0) {
                        publishProgress((int) (downloaded * 100 / total));
                    }
                }
                fos.flush();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = TYPE_FAILED;
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A paused run keeps its partial file; only a cancel or a failure removes it.
        if (result == TYPE_CANCELED || result == TYPE_FAILED) {
            file.delete();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only a higher value is passed on, so a percentage repeated across small chunks reaches
        // the listener once.
        if (progress > lastProgress) {
            lastProgress = progress;
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        switch (result) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_PAUSED:
                listener.onPause();
                break;
            case TYPE_CANCELED:
                listener.onCancel();
                break;
            // Any other code, which here can only be TYPE_FAILED, ends in onFail.
            default:
                listener.onFail();
                break;
        }
    }

    /**
     * 暂停下载，已下载的部分留在文件里
     */
    public void stopDownload() {
        paused = true;
    }

    /**
     * 取消下载并删除文件
     */
    public void cancelDownload() {
        canceled = true;
    }
}

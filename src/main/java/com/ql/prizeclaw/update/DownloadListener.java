/*
 * DownloadTask's onPostExecute maps each finished run's result code to one of the four outcome
 * methods.
 */
package com.ql.prizeclaw.update;

/**
 * 安装包下载的回调，都在主线程调用
 */
public interface DownloadListener {

    /**
     * @param progress 已下载的百分比 0~100
     */
    void onProgress(int progress);

    void onSuccess();

    void onFail();

    /**
     * 暂停（stopDownload）
     */
    void onPause();

    /**
     * 取消（cancelDownload），已下载的文件会被删除
     */
    void onCancel();
}

/*
 * Connects a WebView's file inputs to the system content picker and hands the picked files back to
 * the page. The chrome client stores whichever callback the WebView gives: the single-URI one of
 * the openFileChooser overloads, or the URI-array one of onShowFileChooser. It then starts a
 * chooser for any openable file. The hosting activity must forward its onActivityResult here,
 * where the stored callback gets the result or null and is then cleared, so each pick is answered
 * once. The client also passes page titles to the activity.
 */
package com.ql.prizeclaw.webmodule.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;

public class WebUploadTool {

    private BaseWebViewActivity activity;
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;
    /**
     * Results with any other request code cancel a pending pick in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 10000;

    public WebUploadTool(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    WebChromeClient chromeClient = new WebChromeClient() {

        // These overloads override no public method; only WebView versions that look them up by
        // name and parameters call them.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            WebUploadTool.this.openFileChooser();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            activity.onTitleReceived(title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            filesCallback = filePathCallback;
            WebUploadTool.this.openFileChooser();
            // Returning true keeps ownership of the callback, so it must later be answered with a
            // value or null.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String param) {
            fileCallback = uploadMsg;
            WebUploadTool.this.openFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            WebUploadTool.this.openFileChooser();
        }
    };

    private void openFileChooser() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser offers any openable file, whatever the page's accept types ask for.
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(AppContextIUtil.getContext(), "抱歉，操作出错");
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void handleFilesResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (filesCallback == null) {
                return;
            }

            // Stays null on cancel or when no intent is returned, which tells the WebView that
            // nothing was picked.
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        result[i] = uri;
                    }
                }
                // A data string overrides the clip list: a three-item ClipData gives three URIs,
                // but if the intent also carries a data URI the result is only that one URI.
                if (dataString != null) {
                    result = new Uri[] { Uri.parse(dataString) };
                }
            }

            filesCallback.onReceiveValue(result);
            // Cleared so a later result cannot answer the same request twice.
            filesCallback = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (fileCallback == null && filesCallback == null) {
                return;
            }

            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // The array callback wins when both are set; the single URI computed above is used
            // only for the legacy callback.
            if (filesCallback != null) {
                handleFilesResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else {
            // A result for another request still answers any pending callback with null.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            } else if (filesCallback != null) {
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }
        }
    }
}

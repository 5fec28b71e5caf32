/*
 * Screens chat text against filter text kept in one static string shared by the singleton.
 * loadDirtyWords reads the downloaded word file on a background thread. When the stored local and
 * config versions differ, or the file is absent, it first asks DownLoadFilePresenter for a fresh
 * copy. onDownLoadFileSuccess later rereads that file and records the config version as the local
 * one. Until then, or when reading yields nothing, the text bundled as an app asset is used, and
 * getDirtyWords reloads that asset whenever the two versions differ.
 */
package com.ql.prizeclaw.playmodule.util;

import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.AssetsHelper;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.presenter.DownLoadFilePresenter;
import com.ql.prizeclaw.mvp.view.IDownLoadNetWorkFileView;
import com.ql.prizeclaw.observer.MyObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 聊天内容过滤工具
 */

public class ChatContentFilter implements IDownLoadNetWorkFileView {
    /**
     * Filter text used by every check; getDirtyWords, the loadDirtyWords callbacks and
     * onDownLoadFileSuccess all write it, so the latest writer wins.
     */
    private static String dirtyWordsCache;
    /**
     * Built with this object as its view, so download results come back through
     * onDownLoadFileSuccess and showError.
     */
    private DownLoadFilePresenter downLoadPresenter = new DownLoadFilePresenter(this);

    private ChatContentFilter() {
    }

    private int getLocalDirtyWordsVersion() {
        return PreferencesUtils.getValue("config_global_file", "local_dirty_words_version", 0);

    }

    private int getConfigDirtyWordsVersion() {
        return PreferencesUtils.getValue("config_global_file", "config_dirty_words_version", 0);
    }

    private String getDirtyWords() {
        // The config version defaults to 1 here while the local version defaults to 0, so with
        // neither stored the two differ and the asset is read on every call. Once
        // onDownLoadFileSuccess has copied the config version into the local one, a non-empty
        // cache is returned as is.
        int configVersion = PreferencesUtils.getValue("config_global_file", "config_dirty_words_version", 1);
        int localVersion = getLocalDirtyWordsVersion();
        String filterStr;
        if (localVersion == configVersion) {
            if (!TextUtils.isEmpty(dirtyWordsCache)) {
                return dirtyWordsCache;
            } else {
                filterStr = loadDefaultDirtyWords();
            }
        } else {
            filterStr = loadDefaultDirtyWords();
        }
        dirtyWordsCache = filterStr;
        return dirtyWordsCache;
    }

    public boolean containsDirtyWord(String content) {
        if (!TextUtils.isEmpty(content)) {
            int count = 0;
            for (int i = 0; i < content.length(); i++) {
                // Matches single characters, not words: each character of content is looked up
                // anywhere in the filter text. For example, content "ab" against filter text "xbz"
                // finds "b", so the result is true. getDirtyWords runs once per character.
                if (getDirtyWords().contains(String.valueOf(content.charAt(i)))) {
                    count++;
                }
            }
            return count >= 1;
        } else {
            // Null or empty content counts as containing a filtered word.
            return true;
        }
    }

    private String loadDefaultDirtyWords() {
        return AssetsHelper.readAssetText(AppContextIUtil.getContext(), "daily_words.txt");
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ChatContentFilter instance;

    public static ChatContentFilter getInstance() {
        if (instance == null) {
            synchronized (ChatContentFilter.class) {
                if (instance == null) {
                    instance = new ChatContentFilter();
                }
            }
        }
        return instance;
    }

    private String readFileContent(File file) {
        // Lines are joined with no separator; a read failure, such as a missing file, returns what
        // was read so far, possibly the empty string.
        String s = "";
        BufferedReader buf = null;
        try {
            InputStreamReader stream = new InputStreamReader(new FileInputStream(file), "UTF-8");
            buf = new BufferedReader(stream);
            String line;
            while ((line = buf.readLine()) != null) {
                s += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return s;

    }

    public void loadDirtyWords() {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        File dailyFile = new File(FileManager.getDailyWordsPath());
                        // The file is read right after the download is requested; the downloaded
                        // text and its version reach the cache separately through
                        // onDownLoadFileSuccess.
                        boolean needUpdate = getLocalDirtyWordsVersion() != getConfigDirtyWordsVersion();
                        if ((needUpdate || !dailyFile.exists()) && downLoadPresenter != null) {
                            DownLoadFileInfo fileInfo = new DownLoadFileInfo();
                            fileInfo.setFolder_path(FileManager.getRootDir() + FileManager.SEPARATOR);
                            fileInfo.setUrl(AppControlManager.getDefaultApiUrl() + "dirty_words/filter.txt");
                            fileInfo.setFileName(FileManager.getDailyWordsName());
                            fileInfo.setFileType(".txt");
                            downLoadPresenter.downLoadFile(fileInfo);
                        }
                        e.onNext(readFileContent(dailyFile));
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String text) {
                        TLog.logInfo("filterLibrary》 " + text);
                        // A missing or unreadable file yields an empty string here, which falls
                        // back to the bundled asset.
                        if (!TextUtils.isEmpty(text)) {
                            dirtyWordsCache = text;
                        } else {
                            dirtyWordsCache = loadDefaultDirtyWords();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dirtyWordsCache = loadDefaultDirtyWords();
                    }
                });
    }

    @Override
    public void onDownLoadFileSuccess(DownLoadFileInfo downLoadFileInfo) {
        TLog.logInfo("daily_words onLoadDownLoadFileSuccess >" + downLoadFileInfo.getFilePath());
        File dailyFile = new File(FileManager.getDailyWordsPath());
        if (dailyFile.exists()) {
            String text = readFileContent(dailyFile);
            if (!TextUtils.isEmpty(text)) {
                dirtyWordsCache = text;
                // The config version (default 1) becomes the local version only when the file had
                // content, so getDirtyWords then keeps this cached text instead of reloading the
                // asset.
                int configWordsVersion = PreferencesUtils.getValue("config_global_file", "config_dirty_words_version", 1);
                PreferencesUtils.putValue("config_global_file", "local_dirty_words_version", configWordsVersion);
            }

        }
    }

    @Override
    public void showError(BaseBean baseBean) {
        TLog.logInfo("daily_words requestFail > ");
    }

}

/*
 * Keeps the app's configuration in preference files and starts the network requests that supply
 * it. The getters read JSON strings or ints from fixed file and key pairs, parse them with Gson,
 * and return null or a default when nothing is stored; the save methods write those same keys, so
 * each getter and its saver must agree on file and key. saveConfigInfo stores the pay-setting
 * lists under their own keys, and getCachedConfig joins them back together. syncConfig stores new
 * start-page info and downloads its image to the splash file. downloadFile writes a response body
 * to a caller-given path and reports the outcome as a BaseBean.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.config.SDKConfig;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.engine.http.VersionApi;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Has no fields: each call makes its own Gson and reads preferences again, so results follow the
 * most recent stored values.
 */
public class ConfigModelImpl implements ConfigModel {

    @Override
    public void loadConfig(Observer observer) {
        // The response is not stored here; the copy that getConfigInfo and getCachedConfig read
        // changes only through saveConfigInfo.
        Api.subscribe2(Api.getService().getConfig(), observer);
    }

    @Override
    public void loadCachedConfig(Observer observer) {
        // Sends the service's getJdCardSettings request rather than reading a cached value;
        // saveJdCards is the only path into storage.
        Api.subscribe2(Api.getService().getJdCardSettings(), observer);
    }

    @Override
    public void checkConfigUpdate(Observer observer) {
        // Sends the activity-config request; saveActConfig stores whatever the caller receives.
        Api.subscribe2(Api.getService().getActivityConfig(), observer);
    }

    @Override
    public void loadStartPage(Observer observer) {
        // Goes through VersionApi, not Api, to fetch the version config that saveVersionConfig
        // persists.
        VersionApi.subscribe(VersionApi.getService().getVersionConfig(), observer);
    }

    @Override
    public int getCardCount() {
        // Reads the value saveConfigInfo copies from getPayment_jump, or 1 if it was never saved.
        return PreferencesUtils.getValue("config_global_file", "local_payment_alipay_forward", 1);
    }

    @Override
    public List<JDCardInfo> getJdCards() {
        // Reads the JSON array that saveJdCards writes.
        String jsonJdCards = PreferencesUtils.getValue("config_withdraw_file", "local_config_min_withdra_value", (String) null);
        if (!TextUtils.isEmpty(jsonJdCards)) {
            try {
                // Parses each array element into its own JDCardInfo. Non-array or malformed JSON
                // throws here, is caught, and falls through to null.
                JsonArray arrays = new JsonParser().parse(jsonJdCards).getAsJsonArray();
                Gson gson = new Gson();
                List<JDCardInfo> list = new ArrayList<>();
                for (JsonElement jsonElement : arrays) {
                    list.add(gson.fromJson(jsonElement, JDCardInfo.class));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null covers both no stored value and a parse failure. A stored "[]" gives an empty list
        // instead.
        return null;
    }

    @Override
    public StartPageInfoBean getStartPageInfo() {
        // Reads the raw SharedPreferences key that syncConfig writes and removes.
        String jsonStartPage = PreferencesUtils.getPreferences("config_start_file").getString("start_page_info", null);
        if (TextUtils.isEmpty(jsonStartPage)) {
            return null;
        }
        // Gson errors are not caught here and reach the caller.
        return new Gson().fromJson(jsonStartPage, StartPageInfoBean.class);
    }

    @Override
    public int getConfigFlag() {
        // The key, trailing space included, must match the one saveConfigInfo fills from
        // getShow_ranking. The default is 0.
        return PreferencesUtils.getValue("config_global_file", "config_home_page_rank_status ", 0);
    }

    @Override
    public ActConfigBean getActConfig() {
        // Reads the JSON that saveActConfig writes, or returns null if it is absent.
        String jsonConfig = PreferencesUtils.getValue("config_activity_file", "config_activity", (String) null);
        if (TextUtils.isEmpty(jsonConfig)) return null;
        return new Gson().fromJson(jsonConfig, ActConfigBean.class);
    }


    @Override
    public int getConfigRevision() {
        // saveActConfig fills this key from getNewyear_login().getHas_sign(), and clearConfigCache
        // sets it to 1. The default is 0.
        return PreferencesUtils.getValue("config_activity_file", "config_activity_new_year_sign", 0);
    }

    @Override
    public VersionConfig getVersionConfig() {
        // Reads the file and key that saveVersionConfig writes.
        String jsonConfig = PreferencesUtils.getValue("config_vsersion_file", "config_version", (String) null);
        if (TextUtils.isEmpty(jsonConfig)) return null;
        return new Gson().fromJson(jsonConfig, VersionConfig.class);
    }

    @Override
    public void loadConfigItem(int type, Observer observer) {
        // Passes type unchanged to getBanners.
        Api.subscribe2(Api.getService().getBanners(type), observer);
    }

    @Override
    public void loadConfigByName(String name, Observer observer) {
        // Passes name unchanged to getRollNums.
        Api.subscribe2(Api.getService().getRollNums(name), observer);
    }

    @Override
    public int getConfigVersion() {
        // Reads the value saveConfigInfo copies from getPusher_game_expire, or 20 if it was never
        // saved.
        return PreferencesUtils.getValue("config_global_file", "config_push_time_long", 20);
    }

    @Override
    public void clearConfigCache() {
        // Removes no entries. It only writes 1 to the key that getConfigRevision reads and
        // saveActConfig also writes.
        PreferencesUtils.putValue("config_activity_file", "config_activity_new_year_sign", 1);
    }

    @Override
    public void syncConfig(Observer observer) {
        // The chain runs on the io scheduler and delivers to the main thread. The last step
        // returns Observable.empty(), so on success the observer gets only onComplete and never an
        // item. Example: if the cached image_url equals the new one, the filter drops the result
        // and the stream completes with no download.
        Api.getService().getStartPageInfo()
                .filter(new Predicate<BaseBean<StartPageInfoBean>>() {
                    @Override
                    public boolean test(BaseBean<StartPageInfoBean> result) throws Exception {
                        // A non-zero result code drops the item, so nothing is stored or
                        // downloaded.
                        if (result.getC() != 0) return false;
                        String jsonStartPage = PreferencesUtils.getPreferences("config_start_file").getString("start_page_info", null);
                        // With no cached info, any successful result goes on to save and download.
                        if (TextUtils.isEmpty(jsonStartPage)) {
                            return true;
                        }
                        StartPageInfoBean currStartPage = new Gson().fromJson(jsonStartPage, StartPageInfoBean.class);
                        // Only the image URLs are compared. Equal URLs skip both the save and the
                        // download.
                        if (result.getD().getImage_url().equals(currStartPage.getImage_url())) {
                            return false;
                        }
                        // TODO 页面地址未更新，设置的其它信息更新，此时无法更新界面显示
                        return true;
                    }
                })
                .concatMap(new Function<BaseBean<StartPageInfoBean>, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(final BaseBean<StartPageInfoBean> result) throws Exception {
                        // commit writes synchronously, and the info is stored before the download
                        // begins. The write step below removes it again if saving the image
                        // throws.
                        SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_start_file");
                        editor.putString("start_page_info", new Gson().toJson(result.getD()));
                        editor.commit();
                        // The image URL from the result is used directly as the download URL.
                        return Api.getService().downloadFile(result.getD().getImage_url());
                    }
                })
                .concatMap(new Function<ResponseBody, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(ResponseBody responseBody) throws Exception {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();
                            // Each sync targets the same splash file. Opening FileOutputStream
                            // without append replaces any earlier content.
                            File file = FileManager.createFile(FileManager.getImageDirName(), FileManager.getSplashFileName());
                            fos = new FileOutputStream(file);
                            // Copies the body in 2048-byte chunks until read returns -1.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            // Read or write errors clear the cached info, so the next sync
                            // downloads again, and end the stream with an error.
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PreferencesUtils.getEditor("config_start_file").remove("start_page_info").commit();
                            return Observable.error(e);
                        } finally {
                            // Close errors are swallowed: they neither clear the cached info nor
                            // fail the stream.
                            try {
                                if (is != null) is.close();
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                            }
                        }
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void loadConfigByKey(String key, Observer observer) {
        // Passes key unchanged to fetchDailyGold.
        Api.subscribe2(Api.getService().fetchDailyGold(key), observer);
    }

    @Override
    public ConfigInfoBean getCachedConfig() {
        // Returns null when the main JSON is absent; the two settings strings are then ignored.
        ConfigInfoBean configInfoBean = null;
        String jsonConfig = PreferencesUtils.getValue("config_global_file", "config_global", (String) null);
        String jsonGoldSettings = PreferencesUtils.getValue("config_global_file", "config_global_gold_setting", (String) null);
        String jsonDiamondSettings = PreferencesUtils.getValue("config_global_file", "config_global_diamond_setting", (String) null);
        if (!TextUtils.isEmpty(jsonConfig)) {
            configInfoBean = new Gson().fromJson(jsonConfig, ConfigInfoBean.class);
            // parsePaySettings never returns null, so a missing or unparseable settings string
            // leaves the bean with an empty list.
            List<PaySettingInfoBean> goldSettings = parsePaySettings(jsonGoldSettings);
            List<PaySettingInfoBean> diamondSettings = parsePaySettings(jsonDiamondSettings);
            configInfoBean.setPay_settings(goldSettings);
            configInfoBean.setDiamonds_pay_settings(diamondSettings);
        }
        return configInfoBean;
    }

    @Override
    public ConfigInfoBean getConfigInfo() {
        // Unlike getCachedConfig, this bean gets no pay settings from storage, because
        // saveConfigInfo nulls them before writing the main JSON.
        String jsonConfig = PreferencesUtils.getValue("config_global_file", "config_global", (String) null);
        if (TextUtils.isEmpty(jsonConfig)) return null;
        return new Gson().fromJson(jsonConfig, ConfigInfoBean.class);
    }

    /**
     * Any exception stops the loop but keeps the elements already added. Example: an array whose
     * third element fails to map returns the first two.
     */
    private ArrayList<PaySettingInfoBean> parsePaySettings(String jsonPaySettings) {
        ArrayList<PaySettingInfoBean> settings = new ArrayList<>();
        try {
            JsonArray arrays = new JsonParser().parse(jsonPaySettings).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement jsonElement : arrays) {
                settings.add(gson.fromJson(jsonElement, PaySettingInfoBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    @Override
    public void saveConfigInfo(ConfigInfoBean configInfo) {
        // A null argument leaves every stored value unchanged.
        if (configInfo != null) {
            Gson gson = new Gson();
            // The JSON round trip builds a separate bean, so nulling its settings below does not
            // change the caller's object.
            ConfigInfoBean clone = gson.fromJson(gson.toJson(configInfo), ConfigInfoBean.class);
            List<PaySettingInfoBean> goldSettings = clone.getPay_settings();
            List<PaySettingInfoBean> diamondSettings = clone.getDiamonds_pay_settings();
            clone.setPay_settings(null);
            clone.setDiamonds_pay_settings(null);
            // The WeChat app config is stored through SDKConfig from the copy.
            SDKConfig.saveWxConfig(clone.getWx_app_conf());
            String jsonConfig = gson.toJson(clone);
            // Each list is written on its own. Gson writes a null list as "null", which
            // getCachedConfig reads back as an empty list.
            String jsonGoldSettings = gson.toJson(goldSettings);
            String jsonDiamondSettings = gson.toJson(diamondSettings);
            PreferencesUtils.putValue("config_global_file", "config_global", jsonConfig);
            PreferencesUtils.putValue("config_global_file", "config_global_gold_setting", jsonGoldSettings);
            PreferencesUtils.putValue("config_global_file", "config_global_diamond_setting", jsonDiamondSettings);
            // Scalar fields are copied into their own keys so they can be read without parsing
            // JSON: show ranking for getConfigFlag, pusher expiry for getConfigVersion, payment
            // jump for getCardCount. The dirty-words version is written here but read by no method
            // in this class.
            PreferencesUtils.putValue("config_global_file", "config_home_page_rank_status ", clone.getShow_ranking());
            PreferencesUtils.putValue("config_global_file", "config_push_time_long", clone.getPusher_game_expire());
            PreferencesUtils.putValue("config_global_file", "config_dirty_words_version", clone.getDirty_words_version());
            PreferencesUtils.putValue("config_global_file", "local_payment_alipay_forward", clone.getPayment_jump());
            // A null collection control is stored as 0.
            PreferencesUtils.putValue("config_global_file", "local_collection_control_hero_button", clone.getCollection_control() == null ? 0 : clone.getCollection_control().getHero_button());
        }
    }

    @Override
    public void saveVersionConfig(VersionConfig versionConfig) {
        if (versionConfig != null) {
            // A null argument keeps the earlier stored version config.
            PreferencesUtils.putValue("config_vsersion_file", "config_version", new Gson().toJson(versionConfig));
        }
    }

    @Override
    public void saveActConfig(ActConfigBean actConfig) {
        if (actConfig != null) {
            PreferencesUtils.putValue("config_activity_file", "config_activity", new Gson().toJson(actConfig));
            // The sign flag changes only when newyear_login is present; otherwise the earlier
            // value stays, including one set by clearConfigCache.
            if (actConfig.getNewyear_login() != null) {
                PreferencesUtils.putValue("config_activity_file", "config_activity_new_year_sign", actConfig.getNewyear_login().getHas_sign());
            }
        }
    }

    @Override
    public void saveJdCards(List<JDCardInfo> cards) {
        if (cards != null) {
            // A null argument keeps the earlier list. An empty list is stored as "[]", and
            // getJdCards then returns an empty list.
            PreferencesUtils.putValue("config_withdraw_file", "local_config_min_withdra_value", new Gson().toJson(cards));
        }
    }

    @Override
    public void downloadFile(final DownLoadFileInfo fileInfo, Observer observer) {
        // Errors while writing the file don't reach onError. Each response body produces exactly
        // one BaseBean: code 0 with "success", or -1 with the localized save-failure message.
        Api.getService().downloadFile(fileInfo.getUrl())
                .concatMap(new Function<ResponseBody, ObservableSource<BaseBean<Object>>>() {
                    @Override
                    public ObservableSource<BaseBean<Object>> apply(ResponseBody responseBody) throws Exception {
                        BaseBean<Object> resInfo = new BaseBean<>();
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            TLog.logInfo("DownLoadFileInfo >> downLoadFileInfo >> " + String.valueOf(fileInfo));
                            // fileType is appended to fileName as given, so it needs its own dot.
                            // Example: name "a" and type ".png" give a.png in folder_path.
                            File file = new File(fileInfo.getFolder_path(), fileInfo.getFileName() + fileInfo.getFileType());
                            // The absolute path is set on fileInfo before writing begins, so it
                            // stays set even when the write fails.
                            fileInfo.setFilePath(file.getAbsolutePath());

                            is = responseBody.byteStream();
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            resInfo.setM("success");
                            resInfo.setC(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resInfo.setM(UIUtil.getString(AppContextIUtil.getContext(), R.string.app_save_file_fail));
                            resInfo.setC(-1);
                        } finally {
                            try {
                                if (is != null) is.close();
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A close failure turns an earlier success into code -1.
                                resInfo.setM(UIUtil.getString(AppContextIUtil.getContext(), R.string.app_save_file_fail));
                                resInfo.setC(-1);
                            }
                        }

                        return Observable.just(resInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

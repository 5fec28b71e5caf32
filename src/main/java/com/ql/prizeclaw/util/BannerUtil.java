/*
 * Decides which banner configs to show and which image and link each one uses, keeping user
 * actions in the "other_info_file" preferences as JSON lists. recordClickedBanner stores a bid
 * with a click time for action-3 banners. filterBanners reads those records back, drops any whose
 * bid is no longer offered, saves the pruned list, and hides a recorded banner only while its
 * stored time falls within today. saveSecondRedirectRecord stores bids of second-redirect banners
 * under a separate key, and fillDialogConfigs uses them to switch such banners to their second
 * image and uri. Every lookup compares a record id with a config bid by a linear scan.
 */
package com.ql.prizeclaw.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.GsonHelper;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.mvp.model.bean.BannerReDiretionRecord;
import com.ql.prizeclaw.mvp.model.bean.BannerRecord;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;

import java.util.ArrayList;
import java.util.List;

public class BannerUtil {

    /**
     * 过滤掉bannerConfigBeans里用户已经访问的配置
     *
     * @param bannerConfigBeans
     * @param allowLevelOne     是否展示等级1的配置
     * @return
     */
    public static List<BannerConfigBean> filterBanners(List<BannerConfigBean> bannerConfigBeans, boolean allowLevelOne) {
        // Every fallback path below replaces this with the caller's own list object: nothing
        // stored, no records parsed, or any exception.
        List<BannerConfigBean> bannerConfigList = new ArrayList<>();
        try {
            String result = loadRecordJson();
            if (!TextUtils.isEmpty(result)) {
                // The stored value is a JSON array of BannerRecord entries, each holding an id and
                // a click timestamp written by recordClickedBanner.
                List<BannerRecord> bannerRecords = GsonHelper.parseList(result,
                        BannerRecord.class);
                List<BannerRecord> newRecords = new ArrayList<>();
                //处理有效数据id
                if (!ListUtils.isEmpty(bannerRecords)) {
                    // Keeps only records whose id still matches a bid in the incoming configs,
                    // then saves that pruned list, so records for banners no longer offered are
                    // removed from storage.
                    for (int i = 0; i < bannerRecords.size(); i++) {
                        BannerRecord bannerRecord = bannerRecords.get(i);
                        if (containsRecordBanner(bannerConfigBeans, bannerRecord)) {
                            newRecords.add(bannerRecord);
                        }
                    }
                    saveRecords(newRecords);
                    List<BannerConfigBean> overBanners = new ArrayList<>();
                    // A banner without a record is shown, except that action 1 also needs
                    // allowLevelOne. A banner with a record is held back for the date check.
                    // matchRecordTimestamp also copies the stored time onto the config.
                    for (int k = 0; k < bannerConfigBeans.size(); k++) {
                        BannerConfigBean bannerConfigBean = bannerConfigBeans.get(k);
                        if (!matchRecordTimestamp(newRecords, bannerConfigBean)) {
                            if (bannerConfigBean.getAction() == 1) {
                                if (allowLevelOne) {//等级1的允许展示
                                    bannerConfigList.add(bannerConfigBean);
                                }
                            } else {//非等级1的都展示
                                bannerConfigList.add(bannerConfigBean);
                            }
                        } else {
                            overBanners.add(bannerConfigBean);
                        }
                    }
                    //判断时间
                    for (int k = 0; k < overBanners.size(); k++) {
                        BannerConfigBean bannerConfigBean = overBanners.get(k);
                        long timestamp = bannerConfigBean.getTimestamp();
                        long start = DateTimeUtils.getTodayStart();
                        long end = DateTimeUtils.getTodayEnd();
                        if (timestamp >= start && timestamp < end) {
                        } else {
                            bannerConfigList.add(bannerConfigBean);
                        }
                    }

                } else {
                    bannerConfigList = bannerConfigBeans;
                }
            } else {
                bannerConfigList = bannerConfigBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bannerConfigList = bannerConfigBeans;
        }
        return bannerConfigList;
    }

    /**
     * Only banners with second_redirect 1 are recorded. If a record with the same id exists, it is
     * kept, its id is set to the same bid, and the list is saved again. Otherwise a new record for
     * the bid is appended and saved. Any exception is printed and swallowed.
     */
    public static void saveSecondRedirectRecord(BannerConfigBean bannerConfigBean) {
        try {
            if (bannerConfigBean.getSecond_redirect() == 1) {
                List<BannerReDiretionRecord> newRecords = new ArrayList<>();
                List<BannerReDiretionRecord> bannerRecords = GsonHelper.
                        parseList(loadRedirectRecordJson(),
                                BannerReDiretionRecord.class);
                int index = indexOfRedirectRecord(bannerRecords, bannerConfigBean);
                if (!ListUtils.isEmpty(bannerRecords) && index != -1) {
                    BannerReDiretionRecord bannerRecord = bannerRecords.get(index);
                    bannerRecord.setId(bannerConfigBean.getBid());
                    newRecords.addAll(bannerRecords);
                    saveRedirectRecords(newRecords);
                } else {
                    newRecords.addAll(bannerRecords);
                    BannerReDiretionRecord bannerRecord = new BannerReDiretionRecord(bannerConfigBean.getBid());
                    newRecords.add(bannerRecord);
                    saveRedirectRecords(newRecords);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first record whose id equals the config's bid, or -1 if there is
     * none.
     */
    public static int indexOfRedirectRecord(List<BannerReDiretionRecord> oldBanners, BannerConfigBean newBannerConfig) {
        int index = -1;
        for (int i = 0; i < oldBanners.size(); i++) {
            if (oldBanners.get(i).getId() == newBannerConfig.getBid()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same scan as indexOfRedirectRecord, but it only reports whether a match exists.
     */
    private static boolean containsRedirectRecord(List<BannerReDiretionRecord> oldBanners, BannerConfigBean newBannerConfig) {
        boolean exist = false;
        for (int i = 0; i < oldBanners.size(); i++) {
            if (oldBanners.get(i).getId() == newBannerConfig.getBid()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Replaces the whole stored redirect list with this one; commit writes synchronously before
     * returning.
     */
    private static void saveRedirectRecords(List<BannerReDiretionRecord> bannerRecords) {
        String result = GsonHelper.toJson(bannerRecords);
        SharedPreferences.Editor preference = PreferencesUtils.getEditor("other_info_file");
        preference.putString("act_dialog_forward_redirect_flag", result);
        preference.commit();
    }

    private static int indexOfRecord(List<BannerRecord> oldBanners, BannerConfigBean newBannerConfig) {
        int index = -1;
        for (int i = 0; i < oldBanners.size(); i++) {
            if (oldBanners.get(i).getId() == newBannerConfig.getBid()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Overwrites the click-record list; callers pass the full list, so any record left out is
     * deleted.
     */
    private static void saveRecords(List<BannerRecord> bannerRecords) {
        String result = GsonHelper.toJson(bannerRecords);
        SharedPreferences.Editor preference = PreferencesUtils.getEditor("other_info_file");
        preference.putString("act_dialog_forward_flag", result);
        preference.commit();
    }

    /**
     * A missing key yields an empty string, which filterRedirectRecords treats as no records.
     */
    private static String loadRedirectRecordJson() {
        SharedPreferences preference = PreferencesUtils.getPreferences("other_info_file");
        String result = preference.getString("act_dialog_forward_redirect_flag", "");
        return result;
    }

    /**
     * Loads the redirect records, keeps those whose id matches a bid in the given configs, saves
     * the pruned list and returns it. An empty or unparsable store yields an empty list and leaves
     * storage untouched.
     */
    private static List<BannerReDiretionRecord> filterRedirectRecords(List<BannerConfigBean> bannerConfigBeans) {
        String result = loadRedirectRecordJson();
        List<BannerReDiretionRecord> bannerConfigList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(result)) {
                List<BannerReDiretionRecord> bannerRecords = GsonHelper.parseList(result,
                        BannerReDiretionRecord.class);
                //处理有效数据id
                for (int i = 0; i < bannerRecords.size(); i++) {
                    BannerReDiretionRecord bannerRecord = bannerRecords.get(i);
                    if (containsBannerForRedirect(bannerConfigBeans, bannerRecord)) {
                        bannerConfigList.add(bannerRecord);
                    }
                }
                saveRedirectRecords(bannerConfigList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerConfigList;
    }

    /**
     * Appends one ActivityDialogConfigInfo of bannerType to configs for each non-null entry of
     * allBannerConfigBeans; an empty list adds nothing. Redirect records are pruned against
     * bannerConfigBeans rather than the full list, so a record for a banner missing from
     * bannerConfigBeans is deleted from storage.
     */
    public static void fillDialogConfigs(List<BannerConfigBean> allBannerConfigBeans, List<BannerConfigBean> bannerConfigBeans,
                                         List<ActivityDialogConfigInfo> configs, int bannerType) {
        if (!ListUtils.isEmpty(allBannerConfigBeans)) {
            List<BannerReDiretionRecord> filterRedirectRecords = filterRedirectRecords(bannerConfigBeans);
            for (int i = 0; i < allBannerConfigBeans.size(); i++) {
                BannerConfigBean bannerConfigBean = allBannerConfigBeans.get(i);
                if (bannerConfigBean != null) {
                    ActivityDialogConfigInfo info = new ActivityDialogConfigInfo(null, null, bannerType);
                    info.setBannerConfigBean(bannerConfigBean);
                    if (bannerConfigBean.getSecond_redirect() == 1) {  //需要二次访问
                        // On a first visit there are no records, or none for this bid, so the
                        // first image and uri are shown. Once saveSecondRedirectRecord has stored
                        // the bid, the second pair is used.
                        if (ListUtils.isEmpty(filterRedirectRecords) || !containsRedirectRecord(filterRedirectRecords, bannerConfigBean)) {
                            info.setImage_url(bannerConfigBean.getImage_url());
                            info.setUri(bannerConfigBean.getUri());
                        } else {
                            info.setImage_url(bannerConfigBean.getSecond_image_url());
                            info.setUri(bannerConfigBean.getSecond_uri());
                        }
                    } else {
                        info.setImage_url(bannerConfigBean.getImage_url());
                        info.setUri(bannerConfigBean.getUri());
                    }
                    configs.add(info);
                }
            }
        }
    }

    private static boolean containsBannerForRedirect(List<BannerConfigBean> allBannerConfigBeans, BannerReDiretionRecord newBannerConfig) {
        boolean exist = false;
        for (int i = 0; i < allBannerConfigBeans.size(); i++) {
            if (allBannerConfigBeans.get(i).getBid() == newBannerConfig.getId()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Besides reporting a match, this copies the first matching record's timestamp onto the passed
     * config; filterBanners then checks that value against today's bounds.
     */
    private static boolean matchRecordTimestamp(List<BannerRecord> bannerRecords, BannerConfigBean bannerConfigBean) {
        boolean matchTimestamp = false;
        for (int i = 0; i < bannerRecords.size(); i++) {
            if (bannerRecords.get(i).getId() == bannerConfigBean.getBid()) {
                matchTimestamp = true;
                bannerConfigBean.setTimestamp(bannerRecords.get(i).getTimestamp());
                break;
            }
        }
        return matchTimestamp;
    }

    /**
     * True when the record's id still appears as a bid among the configs.
     */
    private static boolean containsRecordBanner(List<BannerConfigBean> bannerConfigBeans, BannerRecord newBannerRecord) {
        boolean exist = false;
        for (int i = 0; i < bannerConfigBeans.size(); i++) {
            if (bannerConfigBeans.get(i).getBid() == newBannerRecord.getId()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Only action-3 banners are recorded. If a record for the bid exists, it gets the current
     * time, so a repeat click restarts today's hiding; otherwise a record of the bid and the
     * current time is appended. Exceptions are printed and swallowed.
     */
    public static void recordClickedBanner(BannerConfigBean bannerConfigBean) {
        try {
            if (bannerConfigBean.getAction() == 3) {
                List<BannerRecord> newRecords = new ArrayList<>();
                List<BannerRecord> bannerRecords = GsonHelper.parseList(loadRecordJson(),
                        BannerRecord.class);
                int index = indexOfRecord(bannerRecords, bannerConfigBean);
                if (!ListUtils.isEmpty(bannerRecords) && index != -1) {
                    BannerRecord bannerRecord = bannerRecords.get(index);
                    bannerRecord.setTimestamp(System.currentTimeMillis());
                    bannerRecord.setId(bannerConfigBean.getBid());
                    newRecords.addAll(bannerRecords);
                    saveRecords(newRecords);
                } else {
                    newRecords.addAll(bannerRecords);
                    BannerRecord bannerRecord = new BannerRecord(bannerConfigBean.getBid(), System.currentTimeMillis());
                    newRecords.add(bannerRecord);
                    saveRecords(newRecords);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same file and key that saveRecords writes; a missing key gives an empty string.
     */
    private static String loadRecordJson() {
        SharedPreferences preference = PreferencesUtils.getPreferences("other_info_file");
        String result = preference.getString("act_dialog_forward_flag", "");
        return result;
    }
}

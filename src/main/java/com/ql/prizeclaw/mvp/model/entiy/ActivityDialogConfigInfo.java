/*
 * One entry of the home pop-up queue. The constructor fixes image_url, uri and flag. A
 * BannerConfigBean or HuopinMsg payload is attached afterwards through setters and stays null
 * until then, so readers must check for null according to flag.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;

/**
 * One entry of the home pop-up queue. flag picks the dialog that is shown.
 */
public class ActivityDialogConfigInfo {

    private String image_url;
    private String uri;
    /**
     * Has no setter, so the dialog kind chosen at construction cannot change later.
     */
    private int flag;
    /**
     * Null unless setBannerConfigBean was called.
     */
    private BannerConfigBean bannerConfigBean;
    /**
     * Null unless setHuopinMsg was called.
     */
    private HuopinMsg huopinMsg;

    public ActivityDialogConfigInfo(String image_url, String uri, int flag) {
        this.image_url = image_url;
        this.uri = uri;
        this.flag = flag;
    }

    public String getUri() {
        return uri;
    }

    public int getFlag() {
        return flag;
    }

    public BannerConfigBean getBannerConfigBean() {
        return bannerConfigBean;
    }

    public HuopinMsg getHuopinMsg() {
        return huopinMsg;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setBannerConfigBean(BannerConfigBean bannerConfigBean) {
        this.bannerConfigBean = bannerConfigBean;
    }

    public void setHuopinMsg(HuopinMsg huopinMsg) {
        this.huopinMsg = huopinMsg;
    }
}

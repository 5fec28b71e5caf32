/*
 * Plain holder for the splash page: the image to display and the address opened on a tap, both
 * filled through setters and returned as stored.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 启动页信息：图片地址和点击跳转地址
 */
public class StartPageInfoBean {
    private String image_url;
    private String uri;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

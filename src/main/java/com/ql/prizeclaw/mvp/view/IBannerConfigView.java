package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;

import java.util.List;

/**
 * Banner view; a failed load arrives as an empty list with flag 0.
 */
public interface IBannerConfigView {
    void showBanners(List<BannerConfigBean> banners, int flag);
}

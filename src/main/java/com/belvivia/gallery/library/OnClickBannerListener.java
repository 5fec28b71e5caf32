package com.belvivia.gallery.library;

/**
 * Click on a banner page; position is the data index, not the raw pager position.
 */
public interface OnClickBannerListener {

    void onClickBanner(int position);
}

/*
 * A load-more footer that hides itself once loading reaches the end, rather than showing an end
 * view.
 */
package com.ql.prizeclaw.playmodule.adapter;

import com.chad.library.adapter.base.loadmore.EmptySimpleLoadMoreView;

/**
 * 商品列表的加载更多：不显示内容，到底后移除
 */
public class HEmptySimpleLoadMoreView extends EmptySimpleLoadMoreView {

    public HEmptySimpleLoadMoreView() {
        setLoadMoreEndGone(true);
    }
}

/*
 * Shows each jump test entry as one row by copying its title and uri into two text views; the
 * caller chooses the row layout.
 */
package com.ql.prizeclaw.test;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;

import java.util.List;

/**
 * 跳转测试列表：每行显示名称和跳转地址
 */
public class TestJumpAdapter extends BaseQuickAdapter<JumpTestData, BaseViewHolder> {

    public TestJumpAdapter(int layoutResId, List<JumpTestData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JumpTestData item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_uri, item.getUri());
    }
}

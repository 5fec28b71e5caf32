/*
 * Binds appeal reasons to rows. Each row shows the reason text and marks its icon selected from
 * the item's own selected flag.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 申诉原因列表：选中的原因显示选中图标
 */
public class ComplainDialogItemAdapter extends BaseQuickAdapter<AppealProblem, BaseViewHolder> {

    public ComplainDialogItemAdapter(int layoutResId, @Nullable List<AppealProblem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppealProblem item) {
        helper.setText(R.id.tv_reason, item.getContent());
        // The selected state is read from the item on every bind, so changing a selection means
        // updating the item and refreshing the adapter.
        helper.getView(R.id.iv_reason).setSelected(item.isSelected());
    }
}

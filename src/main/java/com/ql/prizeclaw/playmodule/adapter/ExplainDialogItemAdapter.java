/*
 * Binds explanation tabs to rows. Each row shows the item's text and sets the title view's
 * selected state from the item's flag, which drives the highlight.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.mvp.model.bean.ItemSeletedStatus;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 玩法说明弹窗的标签列表：选中的标签高亮
 */
public class ExplainDialogItemAdapter extends BaseQuickAdapter<ItemSeletedStatus, BaseViewHolder> {

    public ExplainDialogItemAdapter(int layoutResId, @Nullable List<ItemSeletedStatus> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSeletedStatus item) {
        TextView titleView = helper.getView(R.id.tv_title);
        titleView.setText(item.getContent());
        // Set on every bind because rows are reused; without it, a recycled row could keep another
        // tab's highlight.
        titleView.setSelected(item.isSelected());
    }
}

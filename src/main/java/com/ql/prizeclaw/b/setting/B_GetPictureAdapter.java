/*
 * Binds each RepairProblem to a list row, showing its content as a clickable text whose taps reach
 * the adapter's item-child click listener, and hides the row's top divider on the first row or
 * when the list holds one item.
 */
package com.ql.prizeclaw.b.setting;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;

import java.util.List;

public class B_GetPictureAdapter extends BaseQuickAdapter<RepairProblem, BaseViewHolder> {
    /**
     * Assigned only in the constructor from the list passed there, so it stays 0 when the adapter
     * is built with a null or empty list and data arrives later.
     */
    private int itemCount;

    public B_GetPictureAdapter(int layoutResId, @Nullable List<RepairProblem> data) {
        super(layoutResId, data);
        if (!ListUtils.isEmpty(data)) {
            itemCount = data.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairProblem item) {
        // No divider above the first row or when there is only one row
        if (helper.getLayoutPosition() == 0 || itemCount == 1) {
            helper.getView(R.id.top_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.top_line).setVisibility(View.VISIBLE);
        }
        // addOnClickListener registers this child view, so taps on it go to the listener set with
        // setOnItemChildClickListener.
        helper.setText(R.id.btn_complacin_text, item.getContent())
                .addOnClickListener(R.id.btn_complacin_text);
    }
}

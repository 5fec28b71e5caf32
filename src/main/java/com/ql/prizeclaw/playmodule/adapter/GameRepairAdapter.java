/*
 * Binds repair problems to rows, one button per problem labelled with the problem's content.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 故障报修问题列表：每行一个按钮，点击交给 OnItemChildClickListener
 */
public class GameRepairAdapter extends BaseQuickAdapter<RepairProblem, BaseViewHolder> {

    public GameRepairAdapter(int layoutResId, @Nullable List<RepairProblem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairProblem item) {
        helper.setText(R.id.btn_complacin_text, item.getContent());
        // Lets the adapter's OnItemChildClickListener receive button taps with the row position,
        // which maps back to the RepairProblem in the data list.
        helper.addOnClickListener(R.id.btn_complacin_text);
    }
}

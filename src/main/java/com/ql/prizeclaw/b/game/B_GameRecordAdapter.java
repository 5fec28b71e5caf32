/*
 * Binds each game record to a list row by formatting its end time and choosing which fields to
 * fill from the mode fixed at construction.
 */
package com.ql.prizeclaw.b.game;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;

import java.util.List;

public class B_GameRecordAdapter
        extends BaseQuickAdapter<GameRecordInfo,BaseViewHolder> {


    private int mode;

    public B_GameRecordAdapter(int layoutResId,int mode
            , @Nullable List<GameRecordInfo> data) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRecordInfo item) {
        // end_time is turned into a string before formatting; any failure is only logged, so
        // tv_time keeps whatever text the reused row already held.
        try {
            String strName = DateTimeUtils.formatTime("" + item.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
            helper.setText(R.id.tv_time, strName);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        LinearLayout fl_desc = (LinearLayout) helper.getView(R.id.layout_desc);
        View fl_complain = helper.getView(R.id.fl_complain);
        // INVISIBLE rather than GONE keeps the complain area's space in the row.
        fl_complain.setVisibility(View.INVISIBLE);
        // Mode 4 shows the desc block with gold cost and gain score; mode 1 hides that block and
        // shows content; other modes leave both untouched.
        switch (mode) {
            case 4:
                fl_desc.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_gold, String.valueOf(item.getCost_gold()));
                helper.setText(R.id.tv_gain_value, String.valueOf(item.getGain_score()));
                break;
            case 1:
                fl_desc.setVisibility(View.INVISIBLE);
                helper.setText(R.id.tv_content, item.getContent());
                break;
        }
    }
}

/*
 * Ranking rules dialog with no presenter; its close icon and confirm button share one click
 * handler that dismisses the dialog. It is created through newInstance and shown by the ranking
 * screen's rule button.
 */
package com.ql.prizeclaw.b.rank.view;

import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;

public class B_RankingRuleDialog extends BasePresenterDialogFragment implements View.OnClickListener
{
    public static B_RankingRuleDialog newInstance()
    {
        return new B_RankingRuleDialog();
    }

    @Override
    public void initView(View v)
    {
        // Both views register this fragment as their listener, so onClick serves them together.
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.tv_ack).setOnClickListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.mb_dialog_ranking_rule;
    }

    @Override
    public void onClick(View v)
    {
        // No view id check is needed because every registered view should close the dialog.
        dismiss();
    }

    @Override
    public IBasePresenter createPresenter()
    {
        // The dialog only displays static layout content, so it needs no presenter.
        return null;
    }
}

/*
 * Rule dialog for the ranking screen; it only supplies its own layout to the base rule dialog.
 */
package com.ql.prizeclaw.d.rank.view;

import android.view.View;

import com.ql.prizeclaw.b.rank.view.B_RankingRuleDialog;
import com.ql.prizeclaw.d.R;

public class D_RankingRuleDialog extends B_RankingRuleDialog implements View.OnClickListener {


    /**
     * Takes no arguments, so it sets up no Bundle; each call returns a new dialog.
     */
    public static D_RankingRuleDialog newInstance() {
        D_RankingRuleDialog dialog = new D_RankingRuleDialog();
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_dialog_ranking_rule;
    }
}

/*
 * Ranking screen that fills in the base ranking activity's hooks: the layout, the toolbar click
 * handlers, a fixed in-memory list of rankers and the row adapter. The rankers are built locally
 * rather than fetched, so every entry's name, avatar and score is set here. The adapter starts
 * empty and is filled with B_Ranker items, which it renders through D_HomeRankAdapter.
 */
package com.ql.prizeclaw.d.rank.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.bean.B_Ranker;
import com.ql.prizeclaw.b.rank.view.B_RankActivity;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.rank.D_HomeRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class D_RankActivity extends B_RankActivity {


    /**
     * Opens the screen from any activity; no extras are passed, because the data comes from
     * buildRankers.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, D_RankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initListeners() {
        // The back button closes this activity, and the rule button opens a fresh rule dialog on
        // the support fragment manager.
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.toolbar_rule).setOnClickListener(v -> D_RankingRuleDialog.newInstance().show2(getSupportFragmentManager()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_activity_home_rank;
    }

    @Override
    protected List<B_Ranker> buildRankers() {
        List<B_Ranker> mList = new ArrayList<>();
        mList.add(new B_Ranker("终于遇见你", R.drawable.md_iv_portrait_four, 19936));
        mList.add(new B_Ranker("我是大大", R.drawable.md_iv_portrait_five, 19912));
        mList.add(new B_Ranker("小杰", R.drawable.md_iv_portrait_20, 19630));
        mList.add(new B_Ranker("你是大笨猪", R.drawable.md_iv_portrait_six, 19533));
        mList.add(new B_Ranker("傻得可爱", R.drawable.md_iv_portrait_serven, 18882));
        mList.add(new B_Ranker("敏玲", R.drawable.md_iv_portrait_14, 18622));
        mList.add(new B_Ranker("鸣哥", R.drawable.md_iv_portrait_9, 18300));
        mList.add(new B_Ranker("秦时明月", R.drawable.md_iv_portrait_10, 18211));
        mList.add(new B_Ranker("哆哆", R.drawable.md_iv_portrait_11, 18100));
        mList.add(new B_Ranker("哇哇哇", R.drawable.md_iv_portrait_12, 17933));
        mList.add(new B_Ranker("清风", R.drawable.md_iv_portrait_13, 17822));
        mList.add(new B_Ranker("梅子", R.drawable.md_iv_portrait_eight, 16800));
        mList.add(new B_Ranker("海哥", R.drawable.md_iv_portrait_15, 16730));
        mList.add(new B_Ranker("梅子", R.drawable.md_iv_portrait_16, 16722));
        mList.add(new B_Ranker("神抓", R.drawable.md_iv_portrait_one, 15655));
        mList.add(new B_Ranker("萌萌", R.drawable.md_iv_portrait_three, 15500));
        mList.add(new B_Ranker("小可爱美美", R.drawable.md_iv_portrait_two, 14388));
        return mList;
    }

    @Override
    protected D_HomeRankAdapter createAdapter() {
        // Passing null data makes BaseQuickAdapter start with an empty list, so the rows only show
        // once rankers are handed to it.
        return new D_HomeRankAdapter(R.layout.mb_item_ranking, null);
    }
}

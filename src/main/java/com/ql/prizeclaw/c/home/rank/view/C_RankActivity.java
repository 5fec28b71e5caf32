/*
 * Opens the rank page of B_RankActivity with its own layout and a fixed list of seventeen players
 * built in code.
 */
package com.ql.prizeclaw.c.home.rank.view;

import android.app.Activity;
import android.content.Intent;

import com.ql.prizeclaw.b.bean.B_Ranker;
import com.ql.prizeclaw.b.rank.view.B_RankActivity;
import com.ql.prizeclaw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：榜单在代码里写死，不请求网络
 */
public class C_RankActivity extends B_RankActivity {

    /**
     * Starts with no extras, so the caller passes nothing.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, C_RankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_activity_home_rank;
    }

    /**
     * 按抓中次数从多到少排列，列表从第 4 名开始编号
     */
    @Override
    protected List<B_Ranker> buildRankers() {
        // Each call builds a new list. The order of the adds is the list order, and the counts
        // fall from 42 to 7, so a new row must go where its count fits.
        List<B_Ranker> rankers = new ArrayList<>();
        // Avatars are local drawables, so no image loading is involved.
        rankers.add(new B_Ranker("神抓", R.drawable.mb_iv_portrait_7, 42));
        rankers.add(new B_Ranker("小可爱美美", R.drawable.mb_iv_portrait_20, 39));
        rankers.add(new B_Ranker("清风", R.drawable.mb_iv_portrait_4, 37));
        rankers.add(new B_Ranker("你是大笨猪", R.drawable.mb_iv_portrait_6, 33));
        rankers.add(new B_Ranker("木头", R.drawable.mb_iv_portrait_5, 30));
        rankers.add(new B_Ranker("梅子", R.drawable.mb_iv_portrait_8, 28));
        rankers.add(new B_Ranker("小不点猪猪", R.drawable.mb_iv_portrait_9, 26));
        rankers.add(new B_Ranker("秦时明月", R.drawable.mb_iv_portrait_10, 23));
        rankers.add(new B_Ranker("哆哆", R.drawable.mb_iv_portrait_11, 21));
        rankers.add(new B_Ranker("哇哇哇", R.drawable.mb_iv_portrait_12, 19));
        rankers.add(new B_Ranker("终于遇见你", R.drawable.mb_iv_portrait_13, 17));
        rankers.add(new B_Ranker("糖豆", R.drawable.mb_iv_portrait_14, 15));
        rankers.add(new B_Ranker("云朵", R.drawable.mb_iv_portrait_15, 13));
        rankers.add(new B_Ranker("我是大大", R.drawable.mb_iv_portrait_16, 12));
        rankers.add(new B_Ranker("傻得可爱", R.drawable.mb_iv_portrait_17, 10));
        rankers.add(new B_Ranker("萌萌", R.drawable.mb_iv_portrait_18, 9));
        rankers.add(new B_Ranker("果冻", R.drawable.mb_iv_portrait_19, 7));
        return rankers;
    }
}

/*
 * Ranking screen that shows a fixed, locally built list of rankers in a RecyclerView through
 * B_RankAdapter. The title is set and the list is filled in initView, while the toolbar back
 * button finishes the screen and the rule button opens B_RankingRuleDialog. A user-info presenter
 * is created in createPresenter and asked to load once the context attaches, but the result is not
 * used. No list data comes from the network.
 */
package com.ql.prizeclaw.b.rank.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.bean.B_Ranker;
import com.ql.prizeclaw.b.rank.B_RankAdapter;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

public class B_RankActivity extends B_BaseActivity implements IUserInfoView
{
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Assigned only in createPresenter; onAttachContext dereferences it, so createPresenter must
     * have run first.
     */
    private UserInfoPresenter userInfoPresenter;


    /**
     * Creates the adapter through the overridable createAdapter and fills it at once with
     * buildRankers, so the list is complete as soon as the view is set up.
     */
    private void initRecyclerView()
    {
        recyclerView = findViewById(R.id.recycler_view2);
        adapter = createAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(buildRankers());
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.toolbar_back).setOnClickListener(view -> finish());
        findViewById(R.id.toolbar_rule).setOnClickListener(v -> B_RankingRuleDialog.newInstance().show2(getSupportFragmentManager()));
    }

    @Override
    public void onAttachContext(Context context)
    {
        super.onAttachContext(context);
        // Starts the user-info load; its result arrives in showUserInfo, which ignores it.
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void initView(View v)
    {
        super.initView(v);
        ((TextView) findViewById(R.id.toolbar_title)).setText("排行榜");
        initRecyclerView();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.mb_activity_home_rank;
    }

    @Override
    public IBasePresenter createPresenter()
    {
        userInfoPresenter = new UserInfoPresenter(this);
        // Returns null so the base class holds no presenter; the user-info presenter lives in its
        // own field instead.
        return null;
    }

    /**
     * Intentionally empty; the loaded user info is not shown on this screen.
     */
    @Override
    public void showUserInfo(UserInfo_ userInfo)
    {
    }


    /**
     * Protected so a subclass can supply a different adapter or row layout; null data starts the
     * adapter empty until setNewData runs.
     */
    protected BaseQuickAdapter createAdapter()
    {
        return new B_RankAdapter(R.layout.mb_item_ranking,null);
    }


    /**
     * The adapter never sorts, so entries must already be in descending count order: 17 rankers
     * from 36 down to 8, shown as places 4 to 20.
     */
    protected List<B_Ranker> buildRankers()
    {
        List<B_Ranker> rankers = new ArrayList<>();
        rankers.add(new B_Ranker("清风",R.drawable.mb_iv_portrait_4,36));
        rankers.add(new B_Ranker("木头",R.drawable.mb_iv_portrait_5,35));
        rankers.add(new B_Ranker("小可爱美美",R.drawable.mb_iv_portrait_20,33));
        rankers.add(new B_Ranker("你是大笨猪",R.drawable.mb_iv_portrait_6,31));
        rankers.add(new B_Ranker("神抓",R.drawable.mb_iv_portrait_7,29));

        rankers.add(new B_Ranker("糖豆",R.drawable.mb_iv_portrait_14,27));
        rankers.add(new B_Ranker("跑跑",R.drawable.mb_iv_portrait_9,26));
        rankers.add(new B_Ranker("秦时明月",R.drawable.mb_iv_portrait_10,25));
        rankers.add(new B_Ranker("哆哆",R.drawable.mb_iv_portrait_11,22));
        rankers.add(new B_Ranker("哇哇哇",R.drawable.mb_iv_portrait_12,19));

        rankers.add(new B_Ranker("终于遇见你",R.drawable.mb_iv_portrait_13,18));
        rankers.add(new B_Ranker("梅子",R.drawable.mb_iv_portrait_8,16));
        rankers.add(new B_Ranker("云朵",R.drawable.mb_iv_portrait_15,13));
        rankers.add(new B_Ranker("我是大大",R.drawable.mb_iv_portrait_16,11));
        rankers.add(new B_Ranker("傻得可爱",R.drawable.mb_iv_portrait_17,10));

        rankers.add(new B_Ranker("萌萌",R.drawable.mb_iv_portrait_18,10));
        rankers.add(new B_Ranker("果冻",R.drawable.mb_iv_portrait_19,8));

        return rankers;
    }

    /**
     * Launch helper; needs an Activity because the intent is started from it.
     */
    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity,B_RankActivity.class));
    }

}

/*
 * Offers a horizontal row of odds choices; tapping one posts a GameHOddsEvent with the chosen
 * GameHwOdds and closes the dialog. The list comes from the arguments through onBindArguments and
 * is handed to the adapter in setupAdapter, so binding must happen before initView. After the
 * first layout pass, initData spaces the items using the measured widths. Tapping the root view
 * dismisses without a choice, and the dialog is cancelable.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameHOddsEvent;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.HorizontalRecyclerDivider;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.NotScrollLayoutManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.HwSelectOddsDialogItemAdapter;

import java.util.ArrayList;

/**
 * 索娃机选择倍率
 */
public class HwSelectOddsDialog extends BasePresenterDialogFragment {


    private ArrayList<GameHwOdds> oddsList;

    private RecyclerView recyclerView;
    private HwSelectOddsDialogItemAdapter oddsAdapter;


    public static HwSelectOddsDialog newInstance(ArrayList<GameHwOdds> oddsList) {
        HwSelectOddsDialog dialog = new HwSelectOddsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_game_hw_odds_list", oddsList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_item_list);
        setupAdapter(view);
    }

    private void setupAdapter(View view) {
        oddsAdapter = new HwSelectOddsDialogItemAdapter(R.layout.play_item_dialog_select_odds, null);
        NotScrollLayoutManager layoutManager = new NotScrollLayoutManager(getActivity(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(oddsAdapter);
        oddsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            GameHwOdds oddsIconInfo = oddsAdapter.getItem(position);
            // A null item leaves the dialog open and posts nothing.
            if (oddsIconInfo != null) {
                EventProxy.post(new GameHOddsEvent("game_select_odds", oddsIconInfo));
                dismiss();
            }
        });

        oddsAdapter.setNewData(oddsList);
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            oddsList = getArguments().getParcelableArrayList("extra_game_hw_odds_list");
        }
    }

    @Override
    public void initData() {
        super.initData();

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 三个条目居中,剩余宽度平分为两侧间距
                int surplusWidth = recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth() * 3;
                recyclerView.addItemDecoration(new HorizontalRecyclerDivider(0, 1, surplusWidth / 2));
                // Removing the listener after the first pass keeps the decoration from being added
                // again on every later layout, which would stack the spacing.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        // Taps on the dialog's root close it without posting a selection.
        getRootView().setOnClickListener(view -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_hw_select_obbs;
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        setCancelable(true);
    }
}

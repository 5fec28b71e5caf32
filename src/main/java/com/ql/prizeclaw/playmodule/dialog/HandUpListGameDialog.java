/*
 * Lists hang-up payment plans in a two-column grid and lets the user pick one and confirm it.
 * onItemClick marks a single plan as selected, remembers it and shows its cost on the back button.
 * The back button then hands the chosen plan and its position to the listener set through
 * setOnItemClickListener. The plan list and pmid come from the arguments, and createPresenter
 * passes pmid to HandUpPayListPresenter, so it depends on onBindArguments having run first.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ql.prizeclaw.commen.base.BasePresenterListDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.HandUpPayConfig;
import com.ql.prizeclaw.mvp.presenter.HandUpPayListPresenter;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.HandUpPayDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂机方案列表
 */
public class HandUpListGameDialog extends BasePresenterListDialogFragment<HandUpPayConfig> implements View.OnClickListener {


    /**
     * Starts from the arguments and is replaced by whatever list onListLoaded receives.
     */
    private List<HandUpPayConfig> configList = null;
    /**
     * Stays null until an item is tapped; while it is null the back button does nothing.
     */
    private HandUpPayConfig selectedConfig;

    private Button backButton;
    private int pmid;
    private int selectedPosition;


    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        if (getListViewHolder() != null) {
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setHorizontalSpace(UIUtil.getDimension(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimension(getActivity(), R.dimen.dp_12));
        }

        setCancelable(true);
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            configList = getArguments().getParcelableArrayList("extra_game_hand_up_config");
            pmid = getArguments().getInt("extra_push_game_pmid");
        }

        // With no plan list in the arguments, the dialog dismisses itself right after binding.
        if (configList == null) {
            dismiss();
        }
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onListLoaded(List<HandUpPayConfig> data) {
        configList = data;
    }

    @Override
    public HandUpPayDialogAdapter createAdapter() {
        return new HandUpPayDialogAdapter(R.layout.app_item_dialog_hand_up, null);
    }

    @Override
    public IBasePresenter createPresenter() {
        return new HandUpPayListPresenter(getListViewHolder(), pmid);
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedConfig = (HandUpPayConfig) getAdapter().getItem(position);
        if (selectedConfig == null) {
            return;
        }

        // Every row's selected flag is rewritten, so exactly one plan ends up marked. For example,
        // tapping position 1 in a list of three leaves rows 0 and 2 unselected and row 1 selected,
        // and notifyDataSetChanged then redraws every row.
        List<HandUpPayConfig> list = getAdapter().getData();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                selectedPosition = position;
                list.get(i).setSelected(i == position);
            }
        }
        // The label is the app_pay_handup_game_gold string formatted with the plan's cost, so it
        // always shows the last tapped plan.
        backButton.setText(UIUtil.formatString(getActivity(), R.string.app_pay_handup_game_gold, Integer.valueOf(selectedConfig.getCost_socre())));
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        backButton = (Button) view.findViewById(R.id.btn_back);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_push_hand_up;
    }

    private OnClickItemViewListener<HandUpPayConfig> itemClickListener;

    public void setOnItemClickListener(OnClickItemViewListener<HandUpPayConfig> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else {
            // The dialog is not dismissed here; the listener receives this dialog and decides what
            // happens next. Without a selection or a listener, the tap is ignored.
            if (selectedConfig != null && itemClickListener != null) {
                itemClickListener.onClickItemView(this, selectedPosition, selectedConfig);
            }
        }
    }

    public static HandUpListGameDialog newInstance(ArrayList<HandUpPayConfig> list, int pmid) {
        HandUpListGameDialog dialog = new HandUpListGameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_game_hand_up_config", list);
        bundle.putInt("extra_push_game_pmid", pmid);
        dialog.setArguments(bundle);
        return dialog;
    }
}

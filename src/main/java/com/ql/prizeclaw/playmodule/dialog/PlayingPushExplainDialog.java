/*
 * Explains the push game with a list of five tabs and five panels that are already in the layout.
 * Tapping a tab makes it the only selected item and showWay makes only the matching panel visible.
 * explainType chooses the layout and the tab labels: 2 gives the mx variant, anything else the
 * normal one. roomType and roomInfo choose between the cash and score sections and fill in the
 * cost texts. Each resume stores 1 under "push_g_e" in the game preferences.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ItemSeletedStatus;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.ExplainDialogItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayingPushExplainDialog extends BasePresenterDialogFragment {



    public static PlayingPushExplainDialog newInstance(int explainType, GameRoomInfo roomInfo, int roomType){
        PlayingPushExplainDialog dialog = new PlayingPushExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_push_explain_type", explainType);
        bundle.putParcelable("extra_game_room_info", roomInfo);
        bundle.putInt("extra_game_room_type", roomType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Defaults to 1 when the argument is missing. getLayoutId and initList both branch on it.
     */
    private int explainType;

    private ExplainDialogItemAdapter adapter;

    private RecyclerView itemList;

    /**
     * showWay makes wayNLayout visible for tab position N-1. For example, position 0 shows
     * way1Layout.
     */
    private View way1Layout;
    private View way2Layout;
    private View way3Layout;
    private View way4Layout;
    private View way5Layout;

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            explainType = getArguments().getInt("extra_game_push_explain_type", 1);
            // No default is given, so a missing key reads as 0, which is treated as a non-cash
            // room.
            roomType = getArguments().getInt("extra_game_room_type");
            // May be null. In that case the cash/score visibility and the cost texts keep their
            // layout defaults.
            roomInfo = getArguments().getParcelable("extra_game_room_info");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());

    }

    @Override
    public int getLayoutId() {
        // explain type 2: mx layout
        if(explainType == 2){
            return R.layout.play_dialog_push_explain_mx;
        }
        return R.layout.play_dialog_push_explain;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
        editor.putInt("push_g_e", 1);
        editor.commit();
    }

    private GameRoomInfo roomInfo;
    private int roomType;

    @Override
    public void initView(View view) {
        itemList = view.findViewById(R.id.rv_item_list);
        way1Layout = view.findViewById(R.id.layout_play_dialog_way1);
        way2Layout = view.findViewById(R.id.layout_play_dialog_way2);
        way3Layout = view.findViewById(R.id.layout_play_dialog_way3);
        way4Layout = view.findViewById(R.id.layout_play_dialog_way4);
        way5Layout = view.findViewById(R.id.layout_play_dialog_way5);

        // Must run after itemList is looked up, because initList sets its layout manager and
        // adapter.
        initList(view);

        View cashLayout = view.findViewById(R.id.layout_explain_cash_1);
        View scoreLayout = view.findViewById(R.id.layout_explain_score_1);
        TextView goldCost = view.findViewById(R.id.tv_player_gold_cost);
        TextView goldCost2 = view.findViewById(R.id.tv_player_gold_cost2);
        TextView textMx = view.findViewById(R.id.tv_text_1_mx);
        TextView textNormal = view.findViewById(R.id.tv_text_1_normal);

        // The config version number is used as the value formatted into the first explanation
        // text.
        int limit = new ConfigModelImpl().getConfigVersion();

        // Both text views get the same formatted string.
        textMx.setText(UIUtil.getFormatString(getActivity(),R.string.app_explian_push_text_1,limit));
        textNormal.setText(UIUtil.getFormatString(getActivity(),R.string.app_explian_push_text_1,limit));

        if(roomInfo != null){
            // room type 2: cash room
            if(roomType == 2){
                cashLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
            }else {
                cashLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
            }
            // The diamond cost goes into the first cost text and the gold cost into the second,
            // each formatted as a per-play amount.
            goldCost.setText(UIUtil.getFormatString(getActivity(),R.string.play_game_cost_diamond_unit_once,roomInfo.getCost_diamonds()));
            goldCost2.setText(UIUtil.getFormatString(getActivity(),R.string.play_game_cost_gold_unit_once,roomInfo.getCost_gold()));
        }
    }

    private void initList(View view){
        // Starts with no data. The list built at the end of this method is supplied through
        // setNewData.
        adapter = new ExplainDialogItemAdapter(R.layout.act_item_dialog_playing,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(adapter);

        // The lambda's adapter parameter shadows the field, so the body uses this.adapter.
        // Example: tapping position 3 clears every flag, selects item 3, redraws the list and
        // shows way4Layout.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ItemSeletedStatus status = this.adapter.getItem(position);
            if(status !=  null){
                for(int i = 0;i < this.adapter.getData().size();i++){
                    this.adapter.getItem(i).setSelected(false);
                }
                status.setSelected(true);
                this.adapter.notifyDataSetChanged();
                showWay(position);
            }
        });

        List<ItemSeletedStatus> list = new ArrayList<>();

        // Both branches add five labels with only the first one selected. This matches the five
        // positions that showWay handles.
        if(explainType == 2){
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_mx1),true));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_mx2),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_mx3),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_mx4),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_mx5),false));
        }else {
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_normal_1),true));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_normal_2),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_normal_3),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_normal_4),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_normal_5),false));
        }



        // Replaces the adapter's empty data with the labels and refreshes the list.
        adapter.setNewData(list);
    }

    private void showWay(int pos){
        // Hides every panel first, so at most one stays visible. A position outside 0 to 4 leaves
        // all five hidden.
        way1Layout.setVisibility(View.GONE);
        way2Layout.setVisibility(View.GONE);
        way3Layout.setVisibility(View.GONE);
        way4Layout.setVisibility(View.GONE);
        way5Layout.setVisibility(View.GONE);
        switch (pos){
            case 0:
                way1Layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                way2Layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                way3Layout.setVisibility(View.VISIBLE);
                break;
            case 3:
                way4Layout.setVisibility(View.VISIBLE);
                break;
            case 4:
                way5Layout.setVisibility(View.VISIBLE);
                break;
        }
    }
}

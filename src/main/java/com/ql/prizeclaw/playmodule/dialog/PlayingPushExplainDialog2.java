/*
 * Explains the push game with a list of five tabs and a ViewPager of five pages built in code.
 * initView looks up both views, builds the tab list, then builds the pages. The two controls stay
 * in step in both directions: a tab tap moves the pager, and a page change reselects the tab.
 * explainType 3 selects the panda labels and pages, 2 the mx ones, and any other value the normal
 * ones. Every set starts with the same first page, which is filled from the room's costs and type.
 * Each resume stores 1 under "push_g_e", the same key that PlayingPushExplainDialog writes.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class PlayingPushExplainDialog2 extends BasePresenterDialogFragment{


    /**
     * roomInfo is stored as a Parcelable and may be null. initPages then leaves the first page's
     * room sections at their layout defaults.
     */
    public static PlayingPushExplainDialog2 newInstance(int explainType, GameRoomInfo roomInfo, int roomType){
        PlayingPushExplainDialog2 dialog = new PlayingPushExplainDialog2();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_push_explain_type", explainType);
        bundle.putParcelable("extra_game_room_info", roomInfo);
        bundle.putInt("extra_game_room_type", roomType);
        dialog.setArguments(bundle);
        return dialog;
    }



    /**
     * Filled by initPages in tab order, so page i belongs to tab i.
     */
    private List<View> pages = new ArrayList<>();

    /**
     * Defaults to 1 when the argument is missing, which gives the normal tabs and pages.
     */
    private int explainType;

    private ExplainDialogItemAdapter adapter;

    private RecyclerView itemList;



    private ViewPager viewPager;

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
        // The same layout is used for every explainType. The type only changes the tab labels and
        // the inflated pages.
        return R.layout.play_dialog_push_explain2;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
        editor.putInt("push_g_e", 1);
        editor.commit();
    }

    private void setCurrentPage(int page){
        // When the page actually changes, this also fires onPageSelected, which reapplies the
        // selection the tap handler already set.
        viewPager.setCurrentItem(page);
    }

    private GameRoomInfo roomInfo;
    private int roomType;




    @Override
    public void initView(View view) {
        itemList = view.findViewById(R.id.rv_item_list);


        viewPager = view.findViewById(R.id.view_pager);

        // Tabs are built before pages, so the adapter field is already set by the time the pager's
        // onPageSelected listener reads it.
        initItemList();
        initPages();
    }

    private void initItemList(){
        adapter = new ExplainDialogItemAdapter(R.layout.act_item_dialog_playing,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Tapping a tab selects its page; the pager listener in initPages keeps the tab
            // highlight in step when the page is swiped.
            ItemSeletedStatus status = this.adapter.getItem(position);
            if(status !=  null){
                // Example: tapping position 2 clears all five flags, selects item 2 and moves the
                // pager to page 2, the third page of the chosen set.
                for(int i = 0;i < this.adapter.getData().size();i++){
                    this.adapter.getItem(i).setSelected(false);
                }
                status.setSelected(true);
                this.adapter.notifyDataSetChanged();
                setCurrentPage(position);
            }
        });

        // Each branch adds exactly five labels with the first one selected, lining up with the
        // five pages that initPages adds in the same order.
        List<ItemSeletedStatus> list = new ArrayList<>();

        // explain type 3: panda, 2: mx, else normal
        if(explainType == 3){
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_panda_1),true));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_panda_2),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_panda_3),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_panda_4),false));
            list.add(new ItemSeletedStatus(UIUtil.getString(getActivity(),R.string.app_tab_explian_tab_panda_5),false));
        }else if(explainType == 2){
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

        // Replaces the adapter's initial null data with the chosen labels.
        adapter.setNewData(list);
    }

    private void initPages(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent. This view becomes page 0 in every variant, so only this page
        // gets the room-specific content below.
        View push_way1 = inflater.inflate(R.layout.play_dialog_push_way1,null);

        View cashLayout = push_way1.findViewById(R.id.layout_explain_cash_1);
        View scoreLayout = push_way1.findViewById(R.id.layout_explain_score_1);
        TextView goldCost = push_way1.findViewById(R.id.tv_player_gold_cost);
        TextView goldCost2 = push_way1.findViewById(R.id.tv_player_gold_cost2);
        TextView textMx = push_way1.findViewById(R.id.tv_text_1_mx);
        TextView textNormal = push_way1.findViewById(R.id.tv_text_1_normal);

        // The config version number is the value formatted into the first explanation text.
        int limit = new ConfigModelImpl().getConfigVersion();

        // Both text views receive the same formatted string.
        textMx.setText(UIUtil.getFormatString(getActivity(),R.string.app_explian_push_text_1,limit));
        textNormal.setText(UIUtil.getFormatString(getActivity(),R.string.app_explian_push_text_1,limit));

        // With no room info, the cash/score visibility and the cost texts keep their layout
        // defaults.
        if(roomInfo != null){
            // room type 2: cash room
            if(roomType == 2){
                cashLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
            }else {
                cashLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
            }
            // The diamond cost fills the first cost text and the gold cost the second, each
            // formatted as a per-play amount.
            goldCost.setText(UIUtil.getFormatString(getActivity(),R.string.play_game_cost_diamond_unit_once,roomInfo.getCost_diamonds()));
            goldCost2.setText(UIUtil.getFormatString(getActivity(),R.string.play_game_cost_gold_unit_once,roomInfo.getCost_gold()));
        }



        // Pages 1 to 4 come from the way2 to way5 layouts of the chosen variant, matching tabs 1
        // to 4.
        if(explainType == 3){
            pages.add(push_way1);
            pages.add(inflater.inflate(R.layout.play_dialog_push_panda_way2,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_panda_way3,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_panda_way4,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_panda_way5,null));
        }else if(explainType == 2){
            pages.add(push_way1);
            pages.add(inflater.inflate(R.layout.play_dialog_push_maxi_team_way2,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_maxi_team_way3,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_maxi_team_way4,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_maxi_team_way5,null));
        }else {
            pages.add(push_way1);
            pages.add(inflater.inflate(R.layout.play_dialog_push_way2,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_way3,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_way4,null));
            pages.add(inflater.inflate(R.layout.play_dialog_push_way5,null));
        }



        // Wraps the pages list that was just built.
        ViewAdapter viewAdapter = new ViewAdapter(pages);
        viewPager.setAdapter(viewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // Marks exactly one tab. Example: swiping to page 4 leaves only item 4
                    // selected. This keeps the highlight in step when the user swipes instead of
                    // tapping.
                    adapter.getItem(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });



    }







}

/*
 * Shows a finished game's result and the player's score above a paged list of recommended store
 * items that RecommendProductListPresenter loads through the base list dialog. The same list view
 * holder is the presenter's view and the refresh view, and onPrepareView switches on its load-more
 * footer. gameType 4 selects both a separate dialog layout and a separate item layout. Tapping an
 * item posts a jump to its uri and a room quit event, and destroy posts a HuopinMessageEvent.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;
import com.ql.prizeclaw.mvp.presenter.RecommendProductListPresenter;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.GameStoreProductListAdapter;
import com.ql.prizeclaw.playmodule.adapter.HEmptySimpleLoadMoreView;

public class GameFinishStoreDialog extends BasePresenterListDialogFragment<StoreInfoBean> {
    private int gameType; 
    private int userScore;  
    private int gameResult;
    private TextView scoreView;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);

        // The holder may not exist yet; when it does, paging shows HEmptySimpleLoadMoreView as its
        // footer.
        if (getListViewHolder() != null) {
            getListViewHolder().setUseLoadMoreView(true);
            getListViewHolder().setLoadMoreView(new HEmptySimpleLoadMoreView());
        }
    }

    public static GameFinishStoreDialog newInstance(int userScore, int gameResult, int gameType) {
        GameFinishStoreDialog dialog = new GameFinishStoreDialog();
        Bundle args = new Bundle();
        args.putInt("extra_user_info_now_score", userScore);
        args.putInt("extra_game_result", gameResult);
        args.putInt("extra_game_type", gameType);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);
        
        if (getArguments() != null) {
            // Absent keys read as 0.
            userScore = getArguments().getInt("extra_user_info_now_score");
            gameResult = getArguments().getInt("extra_game_result");
            gameType = getArguments().getInt("extra_game_type");
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        
        TextView gainGoldView = (TextView) rootView.findViewById(R.id.tv_gain_gold);
        gainGoldView.setText(String.valueOf(gameResult));
        scoreView = (TextView)rootView.findViewById(R.id.tv_myscore);
        // The score fills the placeholder of the play_dialog_finish_game_score string.
        scoreView.setText(UIUtil.getFormatString(getActivity(), R.string.play_dialog_finish_game_score, userScore));  
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        // Must agree with createAdapter, which picks the item layout by the same gameType == 4
        // test.
        if (gameType == 4) {
            return R.layout.play_dialog_game_finish_store_hw;
        }
        return R.layout.play_dialog_game_finish_store;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The presenter reports to the list view holder, the same object createRefreshView
        // returns.
        return new RecommendProductListPresenter(getListViewHolder());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public GameStoreProductListAdapter createAdapter() {
        return new GameStoreProductListAdapter(gameType == 4 ? R.layout.play_item_store_product_game_hw : R.layout.play_item_store_product_game, null);
    }

    @Override
    public void onItemClick(View view, int position) {
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            StoreInfoBean receiveStore = (StoreInfoBean) adapter.getItem(position);
            if (receiveStore != null) {
                EventProxy.post(new JumpEvent("jump_uri", receiveStore.getUri()));
            }
        }
        // Posted on every tap, whether or not a jump event was posted before it.
        EventProxy.post(new GameMessageEvent("room_message_quit"));
    }


}

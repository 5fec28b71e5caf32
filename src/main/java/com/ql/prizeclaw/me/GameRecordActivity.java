/*
 * Hosts the game-record tabs in a view pager. It also provides a complaint-mode toggle and an app
 * bar whose collapse changes the colours and reveals a secondary tab bar. createPresenter keeps a
 * TabMachinePresenter privately. onAttachContext asks that presenter for tabs after a delay, and
 * showTabs passes the result to the base class, which builds pages through createFragment.
 * initView must run before onAttachContext, because ackTextView supplies the handler used for the
 * delayed load. ackState is shared by the toggle, the posted event and every created fragment.
 */
package com.ql.prizeclaw.me;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseVpActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameRecordEvent;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.STabLayout2;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.presenter.TabMachinePresenter;
import com.ql.prizeclaw.mvp.view.ITabView;
import com.ql.prizeclaw.playmodule.fragment.GameRecordCommonListFragment;
import com.ql.prizeclaw.playmodule.fragment.GameRecordListFragment;
import com.ql.prizeclaw.playmodule.fragment.GameRecordPushListFragment;

import java.util.List;

public class GameRecordActivity extends BaseVpActivity<GameRecordListFragment> implements ITabView,
        AppBarLayout.OnOffsetChangedListener {

    private TabMachinePresenter tabPresenter;
    private TextView           ackTextView;
    /**
     * Complaint mode flag: 0 is off and 1 is on. It only changes through the tv_ack click handler.
     */
    private int                ackState;
    private View               toolbarContainer;
    private View               statusbarPlace;
    private AppBarLayout       mAppBarLayout;


    public static void start(Context context) {
        Intent intent = new Intent(context, GameRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_vp_game_record;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ack).setOnClickListener(v -> {
            // Each tap flips the state. From 0, a tap sets 1, shows the cancel text and uses
            // dominantFontColor. The next tap returns to 0 with the execute text and
            // dominantColor.
            if (ackState == 0) {
                ackState = 1;
                ackTextView.setText(getString(R.string.play_game_complain_cancel));
                ackTextView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.dominantFontColor));
            } else {
                ackState = 0;
                ackTextView.setText(getString(R.string.play_game_complain_execute));
                ackTextView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.dominantColor));
            }
            // The new state is posted as an event and also pushed directly through setStatus to
            // each created fragment; null slots in the list are skipped.
            EventProxy.post(new GameRecordEvent("game_record_complain_status_change", ackState));
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    GameRecordListFragment fragment = fragments.get(i);
                    if (fragment != null) {
                        fragment.setStatus(ackState);
                    }
                }
            }
        });
        // The listener is registered only if the app bar was found, and onDestroy removes the same
        // listener.
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Tab loading waits 600 ms and is skipped if the activity has been destroyed in the
        // meantime, so showTabs is not reached on a dead activity.
        ackTextView.postDelayed(() -> {
            if (!destroyed) {
                tabPresenter.loadTabs();
            }
        }, 600);
    }

    @Override
    public void initView(View rootView) {
        // secondTabLayout is set before super.initView so the inherited field already holds the
        // view when the base setup runs. It stays invisible until the app bar fully collapses.
        secondTabLayout = (STabLayout2) findViewById(R.id.layout_tab_group1);
        secondTabLayout.setVisibility(View.INVISIBLE);
        super.initView(rootView);
        ackTextView = findViewById(R.id.tv_ack);
        toolbarContainer = findViewById(R.id.toolbar_container);
        statusbarPlace = findViewById(R.id.statusbar_place);
        mAppBarLayout = findViewById(R.id.app_barlayout);

    }

    @Override
    public IBasePresenter createPresenter() {
        // The presenter is kept in tabPresenter and null is returned, so the base class receives
        // no presenter; tab loading is driven directly from onAttachContext.
        tabPresenter = new TabMachinePresenter(this);
        return null;
    }

    @Override
    public GameRecordListFragment createFragment(int position) {
        // Position 2 gets the push-record fragment and every other position gets the common one;
        // the position is also passed to the fragment.
        if (position == 2) {
            return GameRecordPushListFragment.newInstance(position);
        }
        return GameRecordCommonListFragment.newInstance(position);
    }

    @Override
    public void showTabs(List<TabBean> mTabBeans) {
        setTabs(mTabBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 or any offset smaller than the scroll range counts as expanded. For
        // example, with a range of 300, -120 takes this branch and -300 takes the collapsed one.
        // The app bar's selected flag records that the expanded colours are already applied, so
        // repeated scroll callbacks skip repainting.
        if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) { // 展开

            if (!appBarLayout.isSelected()) { // 向下滑动才执行改变  避免频繁执行
                if (toolbarContainer != null){
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }
                statusbarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                appBarLayout.setSelected(true);
            }
            // The secondary tab bar is hidden whenever the app bar is not fully collapsed.
            secondTabLayout.setVisibility(View.INVISIBLE);

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            // Clearing the flag makes the next expansion repaint the bg_color background. The
            // collapsed state uses white and shows the secondary tabs.
            appBarLayout.setSelected(false);
            if (toolbarContainer != null){
                toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            }
            statusbarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            secondTabLayout.setVisibility(View.VISIBLE);
        }
    }
}

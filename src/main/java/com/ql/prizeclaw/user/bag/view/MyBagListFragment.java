/*
 * Shows one of two bag lists as a linear list whose rows open an order detail screen, chosen by an
 * integer under "extra_list_position". newInstance writes that integer into the arguments, and
 * onPreCreate reads it back into listPosition before calling super. createConfig, createAdapter
 * and onItemClick all branch on it. A value of 1 picks the "/pack/dolls" path and the coid-based
 * detail screen; any other value picks "/pack/my" and the poid-based one. Items come from
 * MyBagViewModel, and the list reloads when the event bus delivers a refresh event with the
 * matching code.
 */
package com.ql.prizeclaw.user.bag.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.OrderNormalDetailActivity;
import com.ql.prizeclaw.activity.OrderWWTypeDetailActivity;
import com.ql.prizeclaw.commen.base.BaseViewModelListFragment;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.data.ListViewConfig;
import com.ql.prizeclaw.data.viewmodel.IListViewModel;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;
import com.ql.prizeclaw.user.bag.MyBagAdapter;
import com.ql.prizeclaw.user.bag.viewmodel.MyBagViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBagListFragment extends BaseViewModelListFragment<MyPackage> {

    /**
     * Selects the list: 1 means the dolls list and any other value the general one.
     */
    private int listPosition;

    public static MyBagListFragment newInstance(int type) {
        MyBagListFragment fragment = new MyBagListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event) {
        // Does nothing once the fragment is destroyed, and reacts only to this code, so
        // ListRefreshEvents with other codes leave the list alone.
        if (!destroyed && "notify_refresh_pakage_list".equals(event.getCode()))
            refresh();
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        // Assigned before super.onPreCreate runs; a missing key gives 0, which every branch in
        // this class treats as the general list.
        listPosition = savedInstanceState.getInt("extra_list_position", 0);
        super.onPreCreate(savedInstanceState);
    }

    @Override
    protected View createEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.app_list_empty,
                null);
        ImageView bgIv = (ImageView) emptyView.findViewById(R.id.iv_bg);
        ((TextView) emptyView.findViewById(R.id.tv_des)).setText(getString(R.string.app_bag_list_empty));
        bgIv.setImageResource(R.drawable.app_bg_list_empty);
        return emptyView;
    }

    @Override
    protected View createErrorView() {
        View emptyView = getLayoutInflater().inflate(R.layout.app_list_empty, recyclerView, false);
        ImageView bgIv = (ImageView) emptyView.findViewById(R.id.iv_bg);
        ((TextView) emptyView.findViewById(R.id.tv_des)).setText(getString(R.string.app_bag_list_fail));
        bgIv.setImageResource(R.drawable.app_bg_no_net);
        return emptyView;
    }

    @Override
    protected ListViewConfig createConfig() {
        String dataUrl;
        // For example, listPosition 1 gives "/pack/dolls", while 0 or 2 gives "/pack/my"; the path
        // is handed to the config builder as its title.
        if (listPosition == 1)
            dataUrl = "/pack/dolls";
        else
            dataUrl = "/pack/my";
        ListViewConfig listViewConfig = new ListViewConfig.Builder()
                .setSpacing(ListViewConfig.MODE_NONE)
                .setColumns(ListViewConfig.MODE_LINEAR)
                .setTitle(dataUrl)
                .build();
        return listViewConfig;
    }

    @Override
    protected IListViewModel<MyPackage> createViewModel() {
        // Turns on event bus delivery so that onListRefresh can receive refresh events.
        setEventBusEnabled(true);
        return getViewModel(MyBagViewModel.class);
    }

    @Override
    public MyBagAdapter createAdapter() {
        return new MyBagAdapter(this, R.layout.act_item_dialog_mypackage_test, listPosition, null);
    }

    @Override
    public void tryLazyLoad() {
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null item for this position makes the click a no-op.
        MyPackage myPackage = adapter.getItem(position);
        if (myPackage == null)
            return;
        if (listPosition == 1) {
            OrderWWTypeDetailActivity.start(getActivity(), myPackage.getCoid(), listPosition);
        } else {
            OrderNormalDetailActivity.start(getActivity(), myPackage.getPoid(), listPosition);
        }
    }

}

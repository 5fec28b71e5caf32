/*
 * Shows the user's messages as a linear list. The list is driven by MassageListViewModel, rendered
 * by MessageAdapter, and has its own empty and error views. The base fragment calls the create
 * hooks to build these parts, and each loaded page passes through onDataLoaded, which also saves
 * the first message's id to preferences. Tapping a row opens that message in a detail dialog.
 */
package com.ql.prizeclaw.me.message.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseAppBarLayoutViewModelCommonFragment;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.data.ListViewConfig;
import com.ql.prizeclaw.data.viewmodel.IListViewModel;
import com.ql.prizeclaw.dialog.MessageDetailDialog;
import com.ql.prizeclaw.me.message.MessageAdapter;
import com.ql.prizeclaw.me.message.viewmodel.MassageListViewModel;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;

import java.util.List;

public class MessageListFragment extends BaseAppBarLayoutViewModelCommonFragment<MessageInfoBean> {

    @Override
    public void onDataLoaded(List<MessageInfoBean> data) {
        super.onDataLoaded(data);
        // The write is skipped when the fragment is detached or the page is empty, since
        // data.get(0) would fail on an empty list.
        if (getContext() != null && !ListUtils.isEmpty(data)) {
            // Remember the id of the newest message
            MessageInfoBean messageInfoBean = data.get(0);
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("other_info_file");
            editor.putInt("app_last_message_id", messageInfoBean.getMid());
            // commit writes synchronously, so the id is stored before this method returns.
            editor.commit();
        }
    }

    /**
     * Overridden with an empty body, so this hook starts no lazy load.
     */
    @Override
    public void tryLazyLoad() { }

    @Override
    protected View createEmptyView() {
        View contentView = View.inflate(getActivity(), R.layout.app_list_game_record_empty, null);
        TextView tvEmpty = contentView.findViewById(R.id.tv_des);
        tvEmpty.setText(getString(R.string.app_message_list_empty));
        return contentView;
    }

    @Override
    protected View createErrorView() {
        // Inflating against recyclerView with attachToRoot false gives the view the list's layout
        // params without adding it to the list.
        View contentView = getLayoutInflater().inflate(R.layout.app_list_empty, recyclerView, false);
        ImageView ivIcon = contentView.findViewById(R.id.iv_bg);
        TextView tvEmpty = contentView.findViewById(R.id.tv_des);
        tvEmpty.setText(getString(R.string.app_error_fail_tips));
        ivIcon.setImageResource(R.drawable.app_bg_no_net);
        return contentView;
    }

    @Override
    protected BaseQuickAdapter<MessageInfoBean, BaseViewHolder> createAdapter() {
        // The adapter starts with a null list; rows arrive later from the loaded pages.
        return new MessageAdapter(R.layout.act_item_dialog_message, null);
    }

    @Override
    protected ListViewConfig createConfig() {
        return new ListViewConfig.Builder()
                .setSpacing(ListViewConfig.MODE_NONE)
                .setColumns(ListViewConfig.MODE_LINEAR)
                .setTitle("/messages/info")
                .build();
    }

    @Override
    protected IListViewModel<MessageInfoBean> createViewModel() {
        return getViewModel(MassageListViewModel.class);
    }

    @Override
    public void onItemClick(View view, int position) {
        // getItem can give null for a position outside the data, and the check below turns that
        // into a no-op.
        MessageInfoBean messageInfoBean = adapter.getItem(position);
        if (messageInfoBean != null) {
            MessageDetailDialog messageDetailDialog = MessageDetailDialog.newInstance(messageInfoBean);
            messageDetailDialog.show2(getChildFragmentManager());
        }
    }
}

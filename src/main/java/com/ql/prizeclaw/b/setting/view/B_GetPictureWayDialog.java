/*
 * Shows a sliding dialog listing two ways to get a picture, taking one or picking from the album,
 * and forwards a tap on an entry's text to an optional listener with the dialog, the position and
 * the item. initView builds the adapter and onViewReady fills it, so onViewReady relies on
 * initView having run first; the close button dismisses the dialog.
 */
package com.ql.prizeclaw.b.setting.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.setting.B_GetPictureAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;

import java.util.ArrayList;
import java.util.List;

public class B_GetPictureWayDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private B_GetPictureAdapter adapter;
    /**
     * Read only when an entry is tapped, so it can be set after the dialog is shown; while it is
     * null, taps are ignored.
     */
    private OnClickItemViewListener<RepairProblem> clickItemViewListener;

    private void initRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.dialog_complain_problem);

        // Built with a null list, so the adapter's itemCount stays 0 and the two rows get their
        // data in onViewReady.
        adapter = new B_GetPictureAdapter(R.layout.mb_item_get_picture,null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The lambda parameter named adapter shadows the field, which is why the field is reached
        // through B_GetPictureWayDialog.this.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.btn_complacin_text){
                RepairProblem problem = B_GetPictureWayDialog.this.adapter.getItem(position);
                if (problem != null && clickItemViewListener != null){
                    clickItemViewListener.onClickItemView(B_GetPictureWayDialog.this,position,problem);
                }
            }
        });
    }

    public static B_GetPictureWayDialog newInstance(){
        return new B_GetPictureWayDialog();
    }

    @Override
    public void initView(View view) {
        playSlideAnimation(view);
        initRecyclerView(view);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.dialog_complain_close).setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_pusher_complain;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        List<RepairProblem> problems = new ArrayList<>();
        // Row order sets the positions listeners receive: 0 is take picture and 1 is pick from
        // album, an order the settings screen's listener depends on.
        problems.add(new RepairProblem(UIUtil.getString(getActivity(), R.string.mb_popup_take_picture)));
        problems.add(new RepairProblem(UIUtil.getString(getActivity(), R.string.mb_popup_select_photo_album)));
        adapter.setNewData(problems);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_complain_close){
            dismiss();
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    /**
     * Replaces any earlier listener; passing null turns off item forwarding.
     */
    public void setOnClickItemViewListener(OnClickItemViewListener<RepairProblem> smsListener) {
        this.clickItemViewListener = smsListener;
    }

}

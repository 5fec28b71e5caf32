/*
 * A bottom-sheet style chooser that lists two ways to get a picture: taking a photo and picking
 * from the album. The rows are built in onViewReady and shown through a GameRepairAdapter. A tap
 * on a row's button goes to the listener set by setOnItemClickListener, together with its position
 * and item. The close view just dismisses.
 */
package com.ql.prizeclaw.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.playmodule.adapter.GameRepairAdapter;

import java.util.ArrayList;
import java.util.List;

public class GetPictureWayDialog extends BasePresenterDialogFragment {

    /**
     * Receives the dialog, the row position and the row item; when it is null, row taps do
     * nothing.
     */
    private OnClickItemViewListener<RepairProblem> itemClickListener;
    private GameRepairAdapter adapter;

    public static GetPictureWayDialog newInstance() {
        return new GetPictureWayDialog();
    }

    @Override
    public void initView(View view) {
        playSlideAnimation(view);
        initRecycler(view);
    }

    private void initRecycler(View view){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_complain_problem);
        // The adapter starts without data; onViewReady fills it, so initView must have run before
        // onViewReady.
        adapter = new GameRepairAdapter(R.layout.play_item_complain_pusher_game,null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((QuickAdapter, childView, position) -> {
            // Only the button inside a row reacts; taps elsewhere in the row are ignored.
            if (childView.getId() == R.id.btn_complacin_text){
                RepairProblem problem = adapter.getItem(position);
                if (problem != null){
                    if (itemClickListener != null){
                        itemClickListener.onClickItemView(GetPictureWayDialog.this, position,problem);
                    }
                }
            }
        });
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_pusher_complain;
    }

    /**
     * Row order sets the positions passed to the listener: 0 is take picture and 1 is choose from
     * album.
     */
    @Override
    public void onViewReady() {
        List<RepairProblem> datas = new ArrayList<>();
        datas.add(new RepairProblem(UIUtil.getString(getActivity(),R.string.popup_take_picture)));
        datas.add(new RepairProblem(UIUtil.getString(getActivity(),R.string.popup_select_photo_album)));

        adapter.setNewData(datas);

    }

    public void setOnItemClickListener(OnClickItemViewListener<RepairProblem> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.dialog_complain_close).setOnClickListener(v ->{
            dismiss();
        });
    }
}

/*
 * Dialog showing a fixed set of quick danmu phrases as wrapping chips. initView builds the list: a
 * flexbox row layout that wraps, the adapter, and the preset phrases. Tapping a phrase passes its
 * text to the OnSendDanmuListener and then closes the dialog. Tapping the root view only closes
 * it. The listener is set from outside through setOnSendDanmuListener, and it must be set before
 * any phrase is tapped, because the click handler calls it directly. No presenter is created.
 */
package com.ql.prizeclaw.c.home.game.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ql.prizeclaw.b.bean.B_DanmuContent;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.c.home.game.C_GameDanmuListAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class C_GameDanmuDialog extends BasePresenterDialogFragment implements View.OnClickListener{

    private OnSendDanmuListener sendListener;

    private C_GameDanmuListAdapter danmuAdapter;

    private void initDanmuList(View view){
        RecyclerView rvDanmu = view.findViewById(R.id.rv_danmu);
        // Vertical scrolling is turned off, so the RecyclerView itself never scrolls; the chips
        // wrap onto new rows.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        danmuAdapter = new C_GameDanmuListAdapter(R.layout.mc_item_game_danmu,null);
        rvDanmu.setLayoutManager(layoutManager);
        rvDanmu.setAdapter(danmuAdapter);
        danmuAdapter.removeAllFooterView();
        // The dialog is dismissed whether or not getItem returned content. Only a non-null item
        // reaches sendListener.
        danmuAdapter.setOnItemChildClickListener((adapter,view1, i) -> {
            B_DanmuContent danmuContent = danmuAdapter.getItem(i);
            if(danmuContent!=null){
                sendListener.onDanmuSent(danmuContent.getContent());
            }
            dismiss();
        });

        // Twelve preset phrases; the order here is the display order.
        List<B_DanmuContent> danmuContentList = new ArrayList<>();
        danmuContentList.add(new B_DanmuContent("往左一些"));
        danmuContentList.add(new B_DanmuContent("往右一些"));
        danmuContentList.add(new B_DanmuContent("往前一些"));
        danmuContentList.add(new B_DanmuContent("往后一些"));
        danmuContentList.add(new B_DanmuContent("下抓吧"));
        danmuContentList.add(new B_DanmuContent("666~"));
        danmuContentList.add(new B_DanmuContent("加油，加油！"));
        danmuContentList.add(new B_DanmuContent("谢谢~"));
        danmuContentList.add(new B_DanmuContent("哇，真准~"));
        danmuContentList.add(new B_DanmuContent("又中了，太好抓了吧"));
        danmuContentList.add(new B_DanmuContent("哈哈，这都抓不到"));
        danmuContentList.add(new B_DanmuContent("下来吧，我来抓两把试试"));


        // setNewData replaces whatever data the adapter held, which is null from the constructor.
        danmuAdapter.setNewData(danmuContentList);
    }


    public static C_GameDanmuDialog newInstance() {
        C_GameDanmuDialog dialog = new C_GameDanmuDialog();
        return dialog;
    }

    @Override
    public void initView(View fragmentRootView) {
        initDanmuList(fragmentRootView);
    }

    @Override
    public void initData(){
        super.initData();
        // A tap on the root view closes the dialog without sending anything.
        findView(R.id.root_view).setOnClickListener(this);
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_dialog_game_danmu;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.root_view:
                dismiss();
                break;
        }
    }

    public void setOnSendDanmuListener(OnSendDanmuListener listener){
        sendListener = listener;
    }

    /**
     * Receives the text of the chosen phrase.
     */
    public interface OnSendDanmuListener{
        void onDanmuSent(String content);
    }


}

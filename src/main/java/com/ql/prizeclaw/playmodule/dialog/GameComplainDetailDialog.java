/*
 * Shows a complaint form for one game record, with a list of preset reasons from the appeal
 * presenter plus a separate free-text option, and submits whichever is chosen. createPresenter
 * builds the presenter with the game type, and onViewReady asks it for reasons. The presenter
 * answers through showAppealProblems and, after a submit, through closeAppeal. The choice is held
 * in two places kept in step: selectedPosition plus each item's selected flag for a preset reason,
 * and the selected state of reasonThreeIcon for free text. Choosing one side always clears the
 * other, and onClick reads the icon to decide which appeal to send.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameRecordEvent;
import com.ql.prizeclaw.commen.listener.SimpleTextWatcher;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.RecycleViewDivider;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.ComplainDialogItemAdapter;
import com.ql.prizeclaw.playmodule.mvp.presenter.GameAppealPresenter;
import com.ql.prizeclaw.playmodule.mvp.presenter.IGameAppealPresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IGameAppealView;

import java.util.List;

public class GameComplainDetailDialog extends BasePresenterDialogFragment implements
        IGameAppealView, View.OnClickListener {
    private int gameType;
    private int gameRecordId;
    private EditText contentEdit;
    private RecyclerView reasonList;
    private ComplainDialogItemAdapter reasonAdapter;
    private ImageView reasonThreeIcon;

    private IGameAppealPresenter appealPresenter;
    /**
     * Index of the chosen preset reason in the adapter's data, or -1 while the free-text option is
     * active or nothing is chosen; showAppealProblems sets it to 0 when reasons arrive.
     */
    private int selectedPosition = -1;
    /**
     * Both ids travel in the fragment arguments; the parameters are record id then game type, the
     * reverse of the order they are put into the bundle.
     */
    public static GameComplainDetailDialog newInstance(int gameRecordId,
                                                       int gameType) {
        GameComplainDetailDialog dialog = new GameComplainDetailDialog();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        args.putInt("extra_game_record_id", gameRecordId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);

        // Missing keys fall back to -1 for the game type and 0 for the record id, and the game
        // type read here is what createPresenter and loadAppealProblems receive.
        if (getArguments() != null) {
            gameType = getArguments().getInt("extra_game_type", -1);
            gameRecordId = getArguments().getInt("extra_game_record_id", 0);
        }
    }

    @Override
    public void initView(View rootView) {

        contentEdit = rootView.findViewById(R.id.et_content);
        reasonThreeIcon = rootView.findViewById(R.id.iv_reason_three);
        initReasonList(rootView);

        playSlideAnimation(rootView);
    }

    private void initReasonList(View rootView){
        reasonList = rootView.findViewById(R.id.rv_reason);
        // Turns off nested scrolling so the list does not handle nested scroll gestures itself.
        reasonList.setNestedScrollingEnabled(false);
        // Starts with no data; showAppealProblems fills it once the presenter replies.
        reasonAdapter = new ComplainDialogItemAdapter(R.layout.app_item_dialog_complain,
                null);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        reasonList.setLayoutManager(manager);
        reasonList.addItemDecoration(new RecycleViewDivider(getContext(),1, UIUtil.getDimensionPixelSize(getContext(),R.dimen.dp_2),0));
        reasonList.setAdapter(reasonAdapter);
        // Single choice: clear every item, mark the tapped one, redraw, remember its index, and
        // always drop the free-text icon, even when the tapped item is null.
        reasonAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppealProblem appealProblem = reasonAdapter.getItem(position);
            if (appealProblem != null) {
                for (int i=0;i<reasonAdapter.getData().size();i++){
                    AppealProblem appealProblem_ = reasonAdapter.getItem(i);
                    appealProblem_.setSelected(false);
                }
                appealProblem.setSelected(true);
                reasonAdapter.notifyDataSetChanged();
                selectedPosition = position;
            }
            reasonThreeIcon.setSelected(false);
        });
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.rl_reason_three).setOnClickListener(this);
        findView(R.id.tv_commit).setOnClickListener(this);
        // Only beforeTextChanged is used. The first edit while the free-text icon is off and the
        // list has reasons switches to free text: icon on, every item cleared, selectedPosition
        // -1.
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if(reasonAdapter != null && !ListUtils.isEmpty(reasonAdapter.getData())){
                    if(!reasonThreeIcon.isSelected()){
                        reasonThreeIcon.setSelected(true);
                        for (int i=0;i<reasonAdapter.getData().size();i++){
                            AppealProblem appealProblem = reasonAdapter.getItem(i);
                            if (appealProblem != null) {
                                appealProblem.setSelected(false);
                            }
                        }
                        reasonAdapter.notifyDataSetChanged();
                        selectedPosition = -1;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the field makes the same switch before any text is typed, so focusing the box is
        // enough to choose free text.
        contentEdit.setOnClickListener(v->{
            if(reasonAdapter != null && !ListUtils.isEmpty(reasonAdapter.getData())){
                if(!reasonThreeIcon.isSelected()){
                    reasonThreeIcon.setSelected(true);
                    for (int i=0;i<reasonAdapter.getData().size();i++){
                        AppealProblem appealProblem = reasonAdapter.getItem(i);
                        if (appealProblem != null) {
                            appealProblem.setSelected(false);
                        }
                    }
                    reasonAdapter.notifyDataSetChanged();
                    selectedPosition = -1;
                }
            }
        });

        // A tap that reaches the root view hides the soft keyboard opened for the text box.
        if (getRootView()!=null){
            getRootView().setOnClickListener(v-> SoftInputUtils.hideSoftInput(getActivity(),contentEdit));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_push_complain;
    }

    /**
     * Keeps the appeal presenter in its own field and hands null to the base class; the presenter
     * receives whatever gameType holds at the moment this runs.
     */
    @Override
    public IBasePresenter createPresenter() {
        appealPresenter = new GameAppealPresenter(this, gameType);
        return null;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Uses the presenter made in createPresenter; the reasons come back through
        // showAppealProblems.
        appealPresenter.loadAppealProblems(gameType);
    }

    @Override
    public void showAppealProblems(List<AppealProblem> appealProblems) {
        // When ListUtils reports the list empty, neither the adapter nor selectedPosition changes.
        if(ListUtils.isEmpty(appealProblems)){
            return;
        }
        // The first reason is preselected, so committing without touching the list sends reason 0.
        appealProblems.get(0).setSelected(true);
        selectedPosition = 0;
        reasonAdapter.setNewData(appealProblems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter; afterwards the field is null.
        if (appealPresenter != null) {
            appealPresenter.destroy();
            appealPresenter = null;
        }
    }

    @Override
    public void closeAppeal() {
        // Posts a success event carrying the game type, shows a confirmation toast, then closes
        // the dialog.
        GameRecordEvent event = new GameRecordEvent("game_record_complain_success");
        event.setGame_type(gameType);
        EventProxy.post(event);
        ToastUtils.showShort(AppContextIUtil.getContext(), UIUtil.getString(getActivity(), R.string.play_game_complain_reason_commit_tips));
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }else if(v.getId() == R.id.rl_reason_three){
            // Picking the free-text row turns the icon on and clears every preset item;
            // selectedPosition becomes -1 even when there is no adapter.
            reasonThreeIcon.setSelected(true);
            if(reasonAdapter != null){
                for (int i=0;i<reasonAdapter.getData().size();i++){
                    AppealProblem appealProblem = reasonAdapter.getItem(i);
                    appealProblem.setSelected(false);
                }
                reasonAdapter.notifyDataSetChanged();
            }
            selectedPosition = -1;
        }else if (v.getId() == R.id.tv_commit) {
            // A preset reason is sent with its own content text and apid. Free text is sent with
            // the typed text and 0 in place of an apid, and only when the box is non-empty;
            // otherwise a toast asks for content.
            if(!reasonThreeIcon.isSelected()){
                if(reasonAdapter != null){
                    AppealProblem appealProblem = reasonAdapter.getItem(selectedPosition);
                    if (appealProblem != null) {
                        appealPresenter.submitAppeal(appealProblem.getContent(), gameRecordId, appealProblem.getApid());
                    }
                }else{
                    // With no adapter, a network-error toast is shown and nothing is submitted.
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_error));
                }
            }else{
                if(!TextUtils.isEmpty(contentEdit.getText())){
                    appealPresenter.submitAppeal(contentEdit.getText().toString(), gameRecordId, 0);
                }else{
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_edit_empty_content));
                }
            }
        }
    }
}

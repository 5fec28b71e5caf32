/*
 * Lets a player report a machine fault by picking a problem from a list. createPresenter uses the
 * game type from the arguments to choose the game model. onViewReady then shows problems passed in
 * through newInstance or, when none were passed, fetches them through that model. Tapping a row's
 * button submits that problem with the bus id; on success the dialog posts a hang-up fix event,
 * shows a toast and dismisses. Both network calls are skipped when no model was chosen.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.PinballGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.GameRepairAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备故障报修
 */
public class MachineRepairDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private GameRepairAdapter repairAdapter;
    private int busId;
    /**
     * Stays -1 when no type is bound, which matches no case in createPresenter and leaves
     * gameModel null.
     */
    protected int gameType = -1;
    /**
     * Null for any game type other than 1, 2 or 3, in which case submitRepair and
     * loadRepairProblems do nothing.
     */
    private BaseGameModel gameModel;
    /**
     * Holds either the list passed in the arguments or the list loaded from the server;
     * onViewReady checks it to decide whether a request is needed.
     */
    private List<RepairProblem> problemList;

    /**
     * 初始化问题列表
     */
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_complain_problem);
        repairAdapter = new GameRepairAdapter(R.layout.play_item_complain_pusher_game, null);
        repairAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(repairAdapter);

        // Only taps on a row's btn_complacin_text child submit; other child clicks are ignored.
        repairAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.btn_complacin_text) {
                RepairProblem problem = repairAdapter.getItem(position);
                if (null != problem) {
                    submitRepair(problem.getMiid());
                }
            }
        });
    }

    /**
     * 提交设备报修
     */
    public void submitRepair(String mid) {
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean error) {
                showError(error);
            }

            @Override
            public void onSuccess(BaseBean<Object> response) {
                EventProxy.post(new GameMessageEvent("game_fix_machine_hang_up"));
                try {
                    if (getActivity() != null) {
                        // The toast is posted to the UI thread because the callback's thread is
                        // not fixed here. A null activity skips it, and any exception is printed
                        // instead of escaping the callback.
                        getActivity().runOnUiThread(() -> ToastUtils.showLong(AppContextIUtil.getContext(),
                                UIUtil.getString(getActivity(), R.string.play_game_repair_tips1)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses whether or not the toast was shown.
                dismiss();
            }
        };
        if (gameModel != null) {
            // mid must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException otherwise; for example, "12" is sent as 12 along with busId.
            gameModel.commitMachineIssue(busId, Integer.parseInt(mid), observer);
        }

    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.dialog_complain_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_pusher_complain;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Relies on onBindArguments having stored gameType before this runs. It always returns
        // null, so the dialog works through gameModel instead of a presenter.
        switch (gameType) {
            case 1: // 娃娃机
                gameModel = new WWJGameModelImpl();
                break;
            case 2: // 推币机
                gameModel = new PushGameModelImpl();
                break;
            case 3: // 弹珠机
                gameModel = new PinballGameModelImpl();
                break;
        }
        return null;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // A null or empty list triggers a fetch; a non-empty one is shown directly without a
        // request.
        if (ListUtils.isEmpty(problemList)) {
            loadRepairProblems();
        } else {
            repairAdapter.setNewData(problemList);
        }
    }

    public void loadRepairProblems() {
        NetworkObserver<BaseBean<ListEntiy<RepairProblem>>> observer = new NetworkObserver<BaseBean<ListEntiy<RepairProblem>>>() {
            @Override
            public void onFailure(BaseBean error) {
                showError(error);
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<RepairProblem>> response) {
                try {
                    // Exceptions while reading the response or updating the adapter are printed
                    // and swallowed, and no error is shown to the user.
                    problemList = response.getD().getOlist();
                    repairAdapter.setNewData(problemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (gameModel != null) {
            // Requests the issue list for gameType from the model chosen for that same type.
            gameModel.getMachineIssues(gameType, observer);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_complain_close) {
            dismiss();
        }
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);

        Bundle arguments = getArguments();
        if (arguments != null){
            problemList = arguments.getParcelableArrayList("extra_game_repair_info");
        }

        if (getArguments() != null) {
            busId = getArguments().getInt("extra_game_busid");
            gameType = getArguments().getInt("extra_game_type");
        }

    }

    public static MachineRepairDialog newInstance(int busId, int gameType, ArrayList<RepairProblem> problems) {
        MachineRepairDialog dialog = new MachineRepairDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_busid", busId);
        bundle.putInt("extra_game_type", gameType);

        // Without problems no list is stored, and onViewReady fetches one instead.
        if (problems != null) {
            bundle.putParcelableArrayList("extra_game_repair_info", problems);
        }

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View view) {
        // initRecyclerView creates repairAdapter, which onViewReady and both network callbacks
        // use, so it must run before them.
        playSlideAnimation(view);
        initRecyclerView(view);
    }
}

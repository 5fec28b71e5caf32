/*
 * Shows a help screen with an expandable list of common questions, a button that opens a QQ chat,
 * and toolbar and list colours that follow the app bar's collapse. createPresenter creates the
 * question presenter, onAttachContext requests list 1, and showQuestionList stores the result and
 * builds the adapter. The adapter's header clicks toggle groups, and an expand listener keeps at
 * most one group open. onDestroy tears down the presenter and removes the app bar listener added
 * in initView.
 */
package com.ql.prizeclaw.me;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.me.adapter.CommonQuestionListAdapter;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.QuestionInfo;
import com.ql.prizeclaw.mvp.presenter.QuestionListInfoPresenter;
import com.ql.prizeclaw.mvp.view.IQuestionListInfoView;

import java.util.List;
import java.util.Map;

public class ServiceServerActivity extends BasePresenterCommonActivity implements IQuestionListInfoView,
        AppBarLayout.OnOffsetChangedListener {

    private QuestionListInfoPresenter questionListPresenter;
    private ExpandableListView        expandableList;
    /**
     * Set by showQuestionList. The group-expand listener reads its size to know how many groups to
     * collapse.
     */
    private List<QuestionInfo>        questions;
    private View                toolbarContainer;
    private AppBarLayout        appBarLayout;


    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceServerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_commen_question;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ack).setOnClickListener(v -> {
            // The config is read on every tap, so the current QQ number is used. A null config or
            // an empty number shows the loading toast instead of opening a chat.
            ConfigInfoBean infoBean = new ConfigModelImpl().getConfigInfo();
            String qqNumber = infoBean != null ? infoBean.getQq() : null;
            if (!TextUtils.isEmpty(qqNumber)) {
                try {
                    // The trimmed number goes into an mqqwpa chat URI, and ACTION_VIEW hands it to
                    // whatever app handles that scheme.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber.trim();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // ActivityNotFoundException means no app handles the URI, so the
                    // QQ-not-installed text is shown; any other exception gets the generic error
                    // text.
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtils.showShortForced(getActivity(), getString(R.string.app_qq_uninstall_remind_text));
                    } else {
                        ToastUtils.showShortForced(getActivity(), getString(R.string.app_not_kwon_error));
                    }
                }
            } else {
                ToastUtils.showShort(getActivity(), getString(R.string.app_request_data_loading3));
            }

        });
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // questionListPresenter is set in createPresenter, so it must already exist when this
        // runs; 1 is passed as the list argument.
        questionListPresenter.loadQuestionList(1);
    }

    @Override
    public void showQuestionList(List<QuestionInfo> infoList) {
        questions = infoList;
        bindQuestionList();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        expandableList = (ExpandableListView) findViewById(R.id.elv_01);
        toolbarContainer = findViewById(R.id.toolbar_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_barlayout);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }


    @Override
    public IBasePresenter createPresenter() {
        questionListPresenter = new QuestionListInfoPresenter(this);
        return questionListPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (questionListPresenter != null) {
            // The presenter is destroyed and then nulled so a repeated onDestroy skips it.
            questionListPresenter.destroy();
            questionListPresenter = null;
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    private void bindQuestionList() {
        View.OnClickListener clickListener = v -> {
            @SuppressWarnings("unchecked")
            int groupPosition = (int) ((Map<String, Object>) v.getTag()).get("groupPosition");
            if (expandableList.isGroupExpanded(groupPosition)) {
                expandableList.collapseGroup(groupPosition);
            } else {
                expandableList.expandGroup(groupPosition);
            }

        };
        CommonQuestionListAdapter adapter = new CommonQuestionListAdapter(questions, getActivity(), clickListener);
        expandableList.setAdapter(adapter);
        // The first group opens when the list is bound. The expand listener is attached
        // afterwards, so this initial expansion does not trigger it.
        expandableList.expandGroup(0);

        // Opening a group collapses every other one. For example, with 4 questions, expanding
        // group 2 collapses groups 0, 1 and 3.
        expandableList.setOnGroupExpandListener(groupPosition -> {
            for (int i = 0; i < questions.size(); i++) {
                if (i != groupPosition) {
                    expandableList.collapseGroup(i);
                }
            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // This uses the same expanded and collapsed thresholds and selected-flag guard as the
        // game-record screen. Expanded means a bg_color toolbar and the drawable list background;
        // collapsed turns both white. The list background changes only when toolbarContainer was
        // found.
        if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) { // 展开

            if (!appBarLayout.isSelected()) { // 向下滑动才执行改变  避免频繁执行
                if (toolbarContainer != null){
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                    expandableList.setBackgroundResource(R.drawable.rect_wihte_4);
                }
                appBarLayout.setSelected(true);
            }

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            appBarLayout.setSelected(false);
            if (toolbarContainer != null){
                toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                expandableList.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            }
        }
    }
}

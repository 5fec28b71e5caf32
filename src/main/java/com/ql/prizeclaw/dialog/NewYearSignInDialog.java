/*
 * Shows new-year sign-in progress as a grid of items plus two lines for consecutive days and total
 * award. createPresenter builds both presenters, so it has to run before onViewReady or showError
 * use them. onViewReady chooses the source by config revision: revision 1 loads the sign-in
 * config, and any other value loads the sign-in data. An error with code -2018 switches to loading
 * the config. Closing and destruction post home_close_dialog to MainActivity, and each resume
 * stores the current time under act_new_year_sign_in.
 */
package com.ql.prizeclaw.dialog;

import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.adapter.NewYearSignInAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInConfig;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInItem;
import com.ql.prizeclaw.mvp.presenter.NewYearSignInConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.NewYearSignInPresenter;
import com.ql.prizeclaw.mvp.view.NewYearSignInView;

import java.util.List;

public class NewYearSignInDialog extends BasePresenterDialogFragment implements NewYearSignInView {

    private TextView signSumText;
    private TextView signGoldText;
    private RecyclerView recyclerView;
    private NewYearSignInAdapter adapter;
    private NewYearSignInPresenter signInPresenter;
    private NewYearSignInConfigPresenter configPresenter;


    /**
     * The adapter starts with a null list until showSignInItems supplies data. The grid places
     * five items per row, so seven items fill one row and two cells of the next.
     */
    private void initRecycler() {
        adapter = new NewYearSignInAdapter(R.layout.item_new_year_sign_in, null);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public static NewYearSignInDialog newInstance() {
        return new NewYearSignInDialog();
    }

    /**
     * Formats continue_days into app_new_year_sign_time and award_sum into app_new_year_sign_gold.
     * For example, 3 consecutive days fills the first string with 3.
     */
    @Override
    public void showSignInConfig(NewYearSignInConfig signInConfig) {
        signSumText.setText(UIUtil.formatString(getActivity(), R.string.app_new_year_sign_time,
                                     signInConfig.getContinue_days()));
        signGoldText.setText(UIUtil.formatString(getActivity(), R.string.app_new_year_sign_gold,
                                      signInConfig.getAward_sum()));

    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.rv_today_clock);
        signSumText = v.findViewById(R.id.tv_sign_sum);
        signGoldText = v.findViewById(R.id.tv_sign_gold);
        initRecycler();
    }

    /**
     * Same closing sequence as the other home dialogs: the dismissed flag keeps onDestroy from
     * posting the close event again, and exceptions are printed and swallowed.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
            dismissed = true;
            if (confirmListener != null) {
                confirmListener.onDismiss(this);
            }
            if (getActivity() instanceof MainActivity) {
                HomeViewDialogEvent event = new HomeViewDialogEvent("home_close_dialog");
                EventProxy.post(event);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_year_sign_in;
    }

    /**
     * Returns null. The two presenters live in fields and are called directly.
     */
    @Override
    public IBasePresenter createPresenter() {
        configPresenter = new NewYearSignInConfigPresenter(this);
        signInPresenter = new NewYearSignInPresenter(this);
        return null;
    }

    /**
     * Only a revision of exactly 1 takes the config path. A revision of 0, 2 or anything else
     * loads the sign-in data.
     */
    @Override
    public void onViewReady() {
        ConfigModelImpl configModel = new ConfigModelImpl();
        if (configModel.getConfigRevision() == 1) {
            configPresenter.loadSignInConfig();
        } else {
            signInPresenter.loadSignInData();
        }

    }

    /**
     * Replaces the whole grid contents with the given list.
     */
    @Override
    public void showSignInItems(List<NewYearSignInItem> items) {
        adapter.setNewData(items);
    }

    /**
     * Destroys and clears both presenters. The close event is posted here only when dismiss has
     * not already posted it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configPresenter != null) {
            configPresenter.destroy();
            configPresenter = null;
        }
        if (signInPresenter != null) {
            signInPresenter.destroy();
            signInPresenter = null;
        }
        if (!dismissed) {
            if (getActivity() instanceof MainActivity) {
                HomeViewDialogEvent event = new HomeViewDialogEvent("home_close_dialog");
                EventProxy.post(event);
            }
        }
    }

    /**
     * Stores the current time in milliseconds and commits synchronously on every resume, so the
     * value is the time the dialog was last resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences.Editor usersSharePrefs = PreferencesUtils.getEditor("other_info_file");
        usersSharePrefs.putLong("act_new_year_sign_in", System.currentTimeMillis());
        usersSharePrefs.commit();
    }

    /**
     * 重写基类的通用报错
     */
    @Override
    public void showError(BaseBean bean) {
        // Code -2018 triggers a config load instead of an error message. Every other code goes to
        // the base handler.
        if (bean.getC() == -2018) {
            //此错误码时改为请求签到配置
            configPresenter.loadSignInConfig();
        } else {
            super.showError(bean);
        }
    }
}

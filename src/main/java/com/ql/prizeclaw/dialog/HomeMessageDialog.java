/*
 * Shows a single home message with its title, its content after three text replacement passes, and
 * its creation date. The message comes from a parcelable argument. The close icon and the OK
 * button both just dismiss.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.mvp.model.entiy.HomeMessageBean;
import com.ql.prizeclaw.util.TextReplaceUtil;

public class HomeMessageDialog extends BasePresenterDialogFragment {
    private HomeMessageBean messageBean;

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null) {
            messageBean = getArguments().getParcelable("extra_home_message");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        findView(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void initView(View view) {
        // With no message in the arguments, none of the views are filled and the layout's defaults
        // stay.
        if (messageBean != null) {
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_time = view.findViewById(R.id.tv_time);
            tv_title.setText(String.valueOf(messageBean.getTitle()));
            // Empty content is skipped, so the content view keeps its layout text.
            if (!TextUtils.isEmpty(messageBean.getContent())) {
                // The passes run from the inside out: first, then second, then third, each taking
                // the previous output.
                String content = TextReplaceUtil.replaceThirdPass(TextReplaceUtil.replaceSecondPass(TextReplaceUtil.replaceFirstPass(messageBean.getContent())));
                tv_content.setText(content);
            }
            // create_time is turned into a string before formatting; the result looks like
            // 2020.01.31.
            tv_time.setText(DateTimeUtils.formatTime(String.valueOf(messageBean.getCreate_time()), "yyyy.MM.dd"));
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_home_message;
    }

    public static HomeMessageDialog newInstance(HomeMessageBean messageBean) {
        HomeMessageDialog fragment = new HomeMessageDialog();
        Bundle data = new Bundle();
        data.putParcelable("extra_home_message", messageBean);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onViewReady() {

    }
}

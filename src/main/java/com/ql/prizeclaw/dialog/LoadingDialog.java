/*
 * A blocking progress dialog that shows an animated loading indicator and an optional line of text
 * passed as an argument. initView starts the indicator and sets the text, and onDetach hides it
 * again. Both wrap their work so that a failure is printed instead of thrown.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends BasePresenterDialogFragment {

    private AVLoadingIndicatorView loadingView;

    /**
     * A null text keeps the layout's default label, because initView sets the text only when it is
     * non-null.
     */
    public static LoadingDialog newInstance(String text) {
        LoadingDialog fragment = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_loadding_text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        try {
            // getDialog() is used before any null check on the dialog itself; the try block
            // catches the failure when no dialog exists.
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
            }
            loadingView = view.findViewById(R.id.item_progressbar);
            loadingView.show();
            Bundle arguments = getArguments();
            if (arguments != null) {
                String text = arguments.getString("extral_loadding_text");
                if (text != null) {
                    TextView loading_text = (TextView) view.findViewById(R.id.item_progress_content);
                    loading_text.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_dialog_progress;
    }

    /**
     * Stops the indicator's animation when the fragment leaves its activity, besides hiding the
     * view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

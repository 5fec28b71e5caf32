/*
 * A confirm-style tips dialog that shows a title, a message and either a pair of left/right
 * buttons or one centred button. The factories pack the texts and a style into the fragment
 * arguments. onCreate can swap in another layout from those arguments, and initView reads the rest
 * to fill and show the views. Every button, including the close icon, goes through onClick.
 * onClick hands the click to confirmListener when one is set and otherwise just dismisses.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;

/**
 * setCancelable(false) in onCreate means back presses and outside touches do not close it, so only
 * the buttons routed through onClick can.
 */
public class CommenTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {
    /**
     * Style value that shows the bottom group holding the left and right buttons and hides the
     * centre button.
     */
    public static final int STYLE_LEFT_RIGHT = 1;

    /**
     * Any style other than STYLE_LEFT_RIGHT, this one included, hides the bottom group and shows
     * the centre button.
     */
    public static final int STYLE_CENTER = 2;

    /**
     * getLayoutId returns this field; setLayoutRes or a positive extral_layout_res argument
     * (applied in onCreate) replaces it.
     */
    int layoutRes = R.layout.play_dialog_commen_tips;

    /**
     * strId is stored under the key initView reads as the centre button label, so it only shows
     * when style selects the centre button.
     */
    public static CommenTipsDialog newInstance(@NonNull String title, @NonNull String content, @NonNull String strId, int style) {
        CommenTipsDialog fragment = new CommenTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putString("extral_dialog_commem_text", strId);
        bundle.putInt("extral_dialog_commem_style", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        String title = "";
        String content = "";
        // Defaults cover the case of no arguments: empty title and content, the left/right style,
        // and null labels that leave the layout's own button text in place.
        int style = STYLE_LEFT_RIGHT;
        String leftText = null;
        String rightText = null;
        String centerText = null;
        if (getArguments() != null) {
            title = getArguments().getString("extral_dialog_commem_title");
            // Left and right labels come only from these two keys, which neither factory here
            // writes, so they are null unless a caller adds them to the arguments.
            leftText = getArguments().getString("extral_dialog_commem_left_text");
            rightText = getArguments().getString("extral_dialog_commem_right_text");
            centerText = getArguments().getString("extral_dialog_commem_text");
            content = getArguments().getString("extral_dialog_commem_content");
            style = getArguments().getInt("extral_dialog_commem_style");
        }
        // iv_close and tv_center are used without a null check, so any replacement layout must
        // contain them, while tv_left and tv_right are optional.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        if (view.findViewById(R.id.tv_left) != null) {
            view.findViewById(R.id.tv_left).setOnClickListener(this);
        }
        if (view.findViewById(R.id.tv_right) != null) {
            view.findViewById(R.id.tv_right).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_center).setOnClickListener(this);

        View layout_bottom_group = view.findViewById(R.id.layout_bottom);
        TextView title_view = (TextView) view.findViewById(R.id.tv_title);
        TextView tips_content_view = (TextView) view.findViewById(R.id.tv_content);
        TextView leftBtn = (TextView) view.findViewById(R.id.tv_left);
        TextView rightBtn = (TextView) view.findViewById(R.id.tv_right);
        TextView centerButton = (TextView) view.findViewById(R.id.tv_center);

        // String.valueOf turns a null string into the text "null" instead of failing on it.
        tips_content_view.setText(String.valueOf(content));
        title_view.setText(String.valueOf(title));

        // INVISIBLE rather than GONE keeps the hidden views' space, so the dialog's size does not
        // change between styles.
        if (style == STYLE_LEFT_RIGHT) {
            if (layout_bottom_group != null) {
                layout_bottom_group.setVisibility(View.VISIBLE);
            }
            centerButton.setVisibility(View.INVISIBLE);
        } else {
            if (layout_bottom_group != null) {
                layout_bottom_group.setVisibility(View.INVISIBLE);
            }
            centerButton.setVisibility(View.VISIBLE);
        }
        if (leftText != null) {
            leftBtn.setText(leftText);
        }
        if (rightText != null) {
            rightBtn.setText(rightText);
        }
        if (centerText != null) {
            centerButton.setText(centerText);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * All buttons, including iv_close, share this handler, so a confirmListener must tell them
     * apart by v.getId().
     */
    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil reports as too fast are dropped, which guards against repeated
        // taps firing the listener or dismiss more than once.
        if (ClickUtil.isFastClick()) return;
        if (confirmListener != null) {
            confirmListener.onConfirm(v, this);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The argument layout is applied before super.onCreate; a missing key makes getInt return
        // 0, which fails the > 0 test and keeps the current layout.
        if (getArguments() != null) {
            int layoutRes = getArguments().getInt("extral_layout_res");
            if (layoutRes > 0) {
                this.layoutRes = layoutRes;
            }

        }
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    /**
     * Puts no button text in the arguments, so whichever buttons the style shows keep the layout's
     * default labels.
     */
    public static CommenTipsDialog newInstanceWithStyle(@NonNull String title, @NonNull String content, int style) {
        CommenTipsDialog fragment = new CommenTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putInt("extral_dialog_commem_style", style);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows the user's invite code and a banner, and starts a share once storage permissions are
 * granted. Both values come from the view model on attach and reach the screen through LiveData
 * observers. The copy button requires a loaded code. It puts the share text on the clipboard and
 * then shares, either at once or after the permission dialog. Request code 103 links
 * checkPermissionsAndShare to onRequestPermissionsResult. A long press on the code copies only the
 * code itself.
 */
package com.ql.prizeclaw.me.invite.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseViewModelCommonActivity;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.invite.viewmodel.ShareInviteCodeViewModel;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.view.IShareInviteView;

public class InviteShareActivity extends BaseViewModelCommonActivity implements IShareInviteView {

    private TextView inviteCodeView;
    private ShareInviteCodeViewModel viewModel;
    /**
     * Both permissions must be granted before shareInvite runs; the whole array is requested
     * together.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private ImageView shareImage;

    //*******************************************   页面相关   *********************************************


    public static void start(Context context) {
        Intent intent = new Intent(context, InviteShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_share_invite;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
        shareImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    public void loadData() {
        viewModel = getViewModel(ShareInviteCodeViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            // getInviteCode is non-empty only after loadInviteCode found cached user info. The
            // clipboard copy happens on every tap with a code, even if sharing then waits for the
            // permission dialog or is refused.
            if (!TextUtils.isEmpty(viewModel.getInviteCode())) {
                //判断权限
                checkPermissionsAndShare();
                //复制分享内容到粘贴板
                DeviceUtils.copyToClipboard(getActivity(), ProtocolConfig.getShareCopyText());
            } else {
                ToastUtils.show(getActivity(), "邀请码未加载成功");
            }
        });
        findViewById(R.id.tv_invite_code).setOnLongClickListener(v -> {
            //复制邀请码到粘贴板
            if (!TextUtils.isEmpty(viewModel.getInviteCode())) {
                DeviceUtils.copyToClipboard(getActivity(), String.valueOf(viewModel.getInviteCode()));
                ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_tips_copy_success));
            }
            // Returning false leaves the long press unconsumed, so the view's other long-press
            // handling still runs after the copy.
            return false;
        });

        // A SUCCESS with null data is treated like a failure and passed to showResourceError.
        viewModel.getInviteCodeResult().observe(this, resource -> {
            if (Resource.Status.SUCCESS.equals(resource.status)) {
                String data = resource.data;
                if (data != null) {
                    showShareUrl(data);
                    return;
                }
            }
            showResourceError(resource);
        });

        viewModel.getBannerResult().observe(this, resource -> {
            if (Resource.Status.SUCCESS.equals(resource.status)) {
                String data = resource.data;
                if (data != null) {
                    // The placeholder drawable shows until the banner image at the given URL
                    // loads.
                    ImageUtil.loadWithPlaceholder(this, data, R.drawable.app_ba_invite_share, shareImage);
                    return;
                }
            }
            showResourceError(resource);

        });

        // Only a SUCCESS carrying a non-null ShareConfig reaches showShareConfig; anything else is
        // reported as an error.
        viewModel.getShareConfigResult().observe(this, res -> {
            if (Resource.Status.SUCCESS.equals(res.status)) {
                ShareConfig config = res.data;
                if (config != null) {
                    showShareConfig(config);
                    return;
                }
            }
            showResourceError(res);
        });
    }


    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);

        //显示邀请码信息
        viewModel.loadInviteCode();
        // Both loads set their LiveData values synchronously, so the observers registered in
        // initListeners receive them right away.
        viewModel.loadBanner();

    }

    @Override
    public void showShareConfig(ShareConfig bean) {

    }

    /**
     * count is 0 or 1: the loop stops at the first missing permission after requesting all of
     * them, so shareInvite runs here only when every permission is already granted.
     */
    private void checkPermissionsAndShare() {
        //判断是否有写SD卡权限，如果有，调用分享，如果没有，请求权限
        int count = 0;
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), per)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限
                ActivityCompat.requestPermissions(getActivity(),
                        permissions, 103);
                count += 1;
                break;
            }
        }
        if (count == 0) {
            shareInvite();
        }
    }

    /**
     * A new ShareConfig with fixed field values is built on each call and passed to
     * IntentUtil.startShare; the invite code is not set on it here.
     */
    private void shareInvite() {
        ShareConfig config = new ShareConfig();
        config.setStatus(4);
        config.setSubject(1);
        config.setShareType("2");
        IntentUtil.startShare(getActivity(), config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 103 matches the code used in checkPermissionsAndShare; other request codes are ignored.
        if (requestCode == 103) {
            int count = 0;
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    count += 1;
                }
            }
            // The length check matters because a cancelled request returns an empty array, which
            // would otherwise give count 0. For example, [GRANTED, DENIED] gives count 1, so no
            // share.
            if (count == 0 && grantResults.length > 0) {
                shareInvite();
            }
        }
    }


    @Override
    public void showShareUrl(String dataBean) {
        inviteCodeView.setText(String.valueOf(dataBean));
    }
}

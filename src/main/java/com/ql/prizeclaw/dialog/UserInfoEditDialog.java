/*
 * Edits the user's nickname and avatar and submits them through EditUserInfoPresenter. Tapping the
 * avatar opens GetPictureWayDialog: position 0 opens the camera and other positions open the
 * album. onActivityResult chains the capture or pick result into a crop whose output path is held
 * in cropPath, and a successful crop promotes that path to avatarPath and shows the image. The
 * save button sends the trimmed nickname and avatarPath, then shows loading. showProfileUpdated
 * posts user_profile_change and closes, while showError hides the loading and shows the error tip.
 */
package com.ql.prizeclaw.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.DrawUtils;
import com.ql.prizeclaw.commen.utils.PictureUtils;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.file.BitmapUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.CircleImageView;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.EditUserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUpdateProfileView;

public class UserInfoEditDialog extends BasePresenterDialogFragment implements IUpdateProfileView {
    /**
     * These three request codes (2003, 2004, 1009) are what onActivityResult uses to tell capture,
     * pick and crop results apart.
     */
    public static final int REQUEST_CAPTURE = 2003;
    public static final int REQUEST_PICK = 2004;
    public static final int REQUEST_CROP = 1009;
    private CircleImageView avatarView;
    private EditText nickNameInput;
    /**
     * Set only when a crop returns RESULT_OK. While it is null, null is passed to updateUserInfo.
     */
    private String avatarPath;
    /**
     * Holds the crop output path between starting the crop and receiving its result.
     */
    private String cropPath;
    private UserInfo_ userInfo;
    private EditUserInfoPresenter editUserInfoPresenter;

    public static UserInfoEditDialog newInstance(UserInfo_ info) {
        UserInfoEditDialog dialog = new UserInfoEditDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_user_info", info);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_edit_userinfol;
    }

    /**
     * Keeps the presenter in a field and returns null.
     */
    @Override
    public IBasePresenter createPresenter() {
        editUserInfoPresenter = new EditUserInfoPresenter(this);
        return null;
    }

    @Override
    public void initView(View v) {
        avatarView = v.findViewById(R.id.iv_avatar);
        nickNameInput = v.findViewById(R.id.et_nickName);
        // Fills the form from the argument's user info. Any exception is printed and ignored, so
        // the slide animation still plays.
        try {
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    nickNameInput.setText(String.valueOf(userInfo.getNickname()));
                    // Places the cursor after the last character, for example at index 3 for
                    // "Tom".
                    nickNameInput.setSelection(nickNameInput.getText().length());
                }
                ImageUtil.loadImage(getActivity(), userInfo.getAvatar(), avatarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playSlideAnimation(v);
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable("extra_user_info");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        // avatarPath stays null unless a crop succeeded. The loading view is hidden again by
        // showError or showProfileUpdated.
        findView(R.id.btn_back).setOnClickListener(v -> {
            if (editUserInfoPresenter != null) {
                String nickName = nickNameInput.getText().toString().trim();
                editUserInfoPresenter.updateUserInfo(nickName, avatarPath);
                showLoading(UIUtil.getString(getActivity(), R.string.app_user_update_loading), false);
            }
        });
        findView(R.id.iv_avatar).setOnClickListener(v -> {
            //打开拍照选择相册的Dialog
            final GetPictureWayDialog getPictureWayDialog = GetPictureWayDialog.newInstance();
            getPictureWayDialog.show2(getChildFragmentManager());
            getPictureWayDialog.setOnItemClickListener(pictureWayListener);
        });
        if (getRootView() != null) {
            getRootView().setOnClickListener(v -> SoftInputUtils.hideSoftInput(getActivity(), nickNameInput));
        }
    }

    /**
     * Position 0 starts the camera and any other position starts the album. The picker dialog is
     * dismissed after either choice.
     */
    OnClickItemViewListener pictureWayListener = new OnClickItemViewListener<RepairProblem>() {
        @Override
        public void onClickItemView(BasePresenterDialogFragment dialog, int position, RepairProblem data) {
            if (position == 0) {
                // The Uri is kept because the capture result arrives later in onActivityResult,
                // which needs it to start the crop.
                cameraUri = PictureUtils.openCamera(getActivity(), UserInfoEditDialog.this, REQUEST_CAPTURE);

            } else {
                PictureUtils.openAlbum(getActivity(), UserInfoEditDialog.this, REQUEST_PICK);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };
    private Uri cameraUri;

    /**
     * A result that is not RESULT_OK, or that carries a request code other than the three above,
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (PictureUtils.cameraImagePath != null) {
                DrawUtils.decodeBitmapWithExif(PictureUtils.cameraImagePath, true);
            }
            if (cameraUri != null) {
                // Without a saved cameraUri no crop starts and cropPath stays unchanged.
                cropPath = PictureUtils.cropImage(cameraUri, UserInfoEditDialog.this, getActivity(), REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // The crop starts from the Uri carried in the album result Intent.
            cropPath = PictureUtils.cropImage(data.getData(), UserInfoEditDialog.this, getActivity(), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Re-saves the cropped file as JPEG at the same path when it decodes, skipping the
            // save if it does not. It then reloads the file so the avatar shows what was written.
            avatarPath = cropPath;
            Bitmap bitmap = BitmapUtil.loadBitmap(avatarPath);
            if (bitmap != null) {
                BitmapUtil.saveBitmapAsJpeg(bitmap, avatarPath);
            }
            Bitmap avatarBitmap = BitmapUtil.loadBitmap(avatarPath);
            avatarView.setImageBitmap(avatarBitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editUserInfoPresenter != null) {
            editUserInfoPresenter.destroy();
            editUserInfoPresenter = null;
        }
    }

    /**
     * Hides the loading view started by the save button before showing the error tip.
     */
    @Override
    public void showError(BaseBean bean) {
        hideLoading();
        RequestErrorTipsManager.showError(getActivity(), bean);
    }

    /**
     * Hides the loading view, broadcasts the profile change, then closes the dialog.
     */
    @Override
    public void showProfileUpdated() {
        hideLoading();
        AcountInfoChangeEvent event = new AcountInfoChangeEvent("user_profile_change");
        EventProxy.post(event);
        dismiss();
    }
}

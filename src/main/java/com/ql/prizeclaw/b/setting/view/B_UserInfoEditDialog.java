/*
 * Dialog fragment for editing the user's nickname and avatar and submitting both through
 * EditUserInfoPresenter. The user info comes in as a parcelable argument set by newInstance, is
 * read in onBindArguments, and fills the bound views in onViewReady. Tapping the avatar opens a
 * picture-source chooser, whose choice starts the camera or the gallery; onActivityResult sends
 * either result into a crop and then shows the cropped file. The btn_back button sends the trimmed
 * nickname and avatarPath to the presenter. On success an account-change event is posted and the
 * dialog closes; on failure an error tip is shown.
 */
package com.ql.prizeclaw.b.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.util.B_DrawUtils;
import com.ql.prizeclaw.b.util.B_PictureUtils;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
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

public class B_UserInfoEditDialog extends BasePresenterDialogFragment implements IUpdateProfileView, View.OnClickListener {
    /**
     * Request codes passed to the picture helpers and matched in onActivityResult; camera and
     * gallery results each start a crop that reports back under REQUEST_CROP.
     */
    public static final int REQUEST_CROP = 1009;
    public static final int REQUEST_GALLERY = 2004;
    public static final int REQUEST_CAMERA = 2003;
    private EditText nickNameEdit;
    private CircleImageView avatarView;
    private UserInfo_ userInfo;
    private EditUserInfoPresenter editUserInfoPresenter;
    /**
     * Assigned only when a crop from this dialog succeeds, so an update may be sent with a null
     * avatar path.
     */
    private String avatarPath;
    /**
     * Output path of the crop in progress, taken as the avatar path once that crop succeeds.
     */
    private String cropPath;
    /**
     * Set from openCamera when the chooser's first item is picked and used as the crop source on
     * the camera result; while it is null, a camera result starts no crop.
     */
    private Uri cameraUri;

    /**
     * Success callback from the presenter; it ends the loading state that btn_back started when it
     * submitted the update.
     */
    @Override
    public void showProfileUpdated() {
        hideLoading();
        EventProxy.post(new AcountInfoChangeEvent("user_profile_change"));
        dismiss();
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        // The key read here is the one newInstance writes; without arguments userInfo stays null,
        // and onViewReady then leaves the views unfilled.
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable("extra_user_info");
        }
    }

    @Override
    public void initData() {
        super.initData();

        findView(R.id.iv_avatar).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_back).setOnClickListener(this);

        if (getRootView() != null) {
            // Tapping the root view outside the field hides the soft keyboard that nickNameEdit
            // opened.
            getRootView().setOnClickListener(view -> SoftInputUtils.hideSoftInput(getActivity(), nickNameEdit));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_edit_userinfol;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The presenter is kept in editUserInfoPresenter, which the click handler and onDestroy
        // use; nothing is handed to the base class, since null is returned.
        editUserInfoPresenter = new EditUserInfoPresenter(this);
        return null;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // An empty nickname leaves the field as it is; otherwise the cursor is moved to the end of
        // the text. The avatar loads whenever userInfo is present, and any exception while filling
        // is only printed.
        try {
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    nickNameEdit.setText(String.valueOf(userInfo.getNickname()));
                    nickNameEdit.setSelection(nickNameEdit.getText().length());
                }
                ImageUtil.loadImage(getActivity(), userInfo.getAvatar(), avatarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the stored photo file is decoded with orientation first, then cropping
        // starts from cameraUri and its returned path becomes the avatar path once the crop succeeds.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (B_PictureUtils.photoPath != null) {
                B_DrawUtils.decodeFileWithOrientation(B_PictureUtils.photoPath, true);
            }
            if (cameraUri != null) {
                cropPath = B_PictureUtils.cropImage(cameraUri, this, getActivity(), REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // A gallery pick goes to the crop straight from its content Uri, without the
            // orientation step the camera path takes.
            cropPath = B_PictureUtils.cropImage(data.getData(), this, getActivity(), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped file is loaded, rewritten as JPEG to the same path when it decodes, and
            // then loaded again for display.
            avatarPath = cropPath;
            Bitmap bitmap = BitmapUtil.loadBitmap(avatarPath);
            if (bitmap != null) {
                BitmapUtil.saveBitmapAsJpeg(bitmap, avatarPath);
            }
            // Reloaded after the rewrite so the view shows the saved JPEG; when loading yields
            // null the image view gets null.
            Bitmap newAvatarBitmap = BitmapUtil.loadBitmap(avatarPath);
            avatarView.setImageBitmap(newAvatarBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_avatar) {
            // The chooser runs in the child fragment manager, and its item clicks go to
            // pictureWayListener.
            B_GetPictureWayDialog dialog = B_GetPictureWayDialog.newInstance();
            dialog.show2(getChildFragmentManager());
            dialog.setOnClickItemViewListener(pictureWayListener);
        } else if (id == R.id.btn_back) {
            if (editUserInfoPresenter != null) {
                // The nickname is trimmed before sending. avatarPath stays null unless a crop
                // succeeded.
                String nickName = nickNameEdit.getText().toString().trim();
                editUserInfoPresenter.updateUserInfo(nickName, avatarPath);
                // The loading state stays up until showProfileUpdated or showError hides it.
                showLoading(UIUtil.getString(getActivity(), R.string.mb_user_update_loading), false);
            }
        }
    }

    /**
     * Position 0 opens the camera and records cameraUri; any other position opens the gallery. The
     * chooser is dismissed after either one.
     */
    OnClickItemViewListener pictureWayListener = new OnClickItemViewListener<RepairProblem>() {
        @Override
        public void onClickItemView(BasePresenterDialogFragment dialogFragment, int position, RepairProblem data) {
            if (position == 0) {
                cameraUri = B_PictureUtils.openCamera(getActivity(), B_UserInfoEditDialog.this, REQUEST_CAMERA);
            } else {
                B_PictureUtils.openGallery(getActivity(), B_UserInfoEditDialog.this, REQUEST_GALLERY);
            }
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the presenter and clears the field, so a later btn_back click sends nothing.
        if (editUserInfoPresenter != null) {
            editUserInfoPresenter.destroy();
            editUserInfoPresenter = null;
        }
    }

    @Override
    public void showError(BaseBean result) {
        // Hides the loading state and shows a tip built from result; the dialog stays open, so the
        // user can submit again.
        hideLoading();
        RequestErrorTipsManager.showError(getActivity(), result);
    }

    @Override
    public void initView(View rootView) {
        // The views bound here are used later by onViewReady, the click handlers and
        // onActivityResult.
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nickNameEdit = rootView.findViewById(R.id.et_nickName);
        playSlideAnimation(rootView);
    }

    /**
     * The user info is stored under the same key that onBindArguments reads back.
     */
    public static B_UserInfoEditDialog newInstance(UserInfo_ userInfo) {

        Bundle args = new Bundle();
        args.putParcelable("extra_user_info", userInfo);
        B_UserInfoEditDialog fragment = new B_UserInfoEditDialog();
        fragment.setArguments(args);
        return fragment;
    }
}

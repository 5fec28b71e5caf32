/*
 * Callbacks a presenter uses to hand back a share request result, report a share failure, or
 * deliver a rendered share bitmap.
 */
package com.ql.prizeclaw.integrate.mvp;

import android.graphics.Bitmap;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.ShareRequestResult;

public interface IShareView extends IBaseView {
    void showShareResult(ShareRequestResult result);
    void showShareError();
    void showShareImage(Bitmap bitmap);
}

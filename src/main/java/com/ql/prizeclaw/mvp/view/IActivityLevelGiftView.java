package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.ActivityLevelGiftInfo;

/**
 * Level gift view; the gift is shown only when both status and user_status are 1.
 */
public interface IActivityLevelGiftView extends IBaseView {
    void showActivityLevelGift(ActivityLevelGiftInfo info);
}

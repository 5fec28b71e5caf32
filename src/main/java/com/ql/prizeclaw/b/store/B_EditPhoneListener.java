/*
 * Callback that receives the UserPhoneInfo of a phone entry to be edited.
 */
package com.ql.prizeclaw.b.store;

import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;

public interface B_EditPhoneListener {
    void onEditPhone(UserPhoneInfo phoneInfo);
}

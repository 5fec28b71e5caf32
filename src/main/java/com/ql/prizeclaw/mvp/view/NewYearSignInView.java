/*
 * View contract for a sign-in activity, fed a list of NewYearSignInItem entries and, separately, a
 * NewYearSignInConfig. The two arrive through independent callbacks, and this contract fixes no
 * order between them.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInConfig;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInItem;

import java.util.List;

public interface NewYearSignInView extends IBaseView {
    void showSignInItems(List<NewYearSignInItem> list);

    void showSignInConfig(NewYearSignInConfig config);
}

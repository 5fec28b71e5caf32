package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;

/**
 * Activity config view; config may be null when a non-preload request fails, code is the
 * requested config name.
 */
public interface IActivityConfigView extends IBaseView {
    void onActConfigLoaded(ActConfigBean config, String code);
}

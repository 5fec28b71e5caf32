/*
 * View callbacks for an advertisement countdown and for showing a game ad.
 */
package com.ql.prizeclaw.b.game.activity;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface B_IGameAdView extends IBaseView {
    void updateAdCountdown(long time);

    void showGameAd();
}

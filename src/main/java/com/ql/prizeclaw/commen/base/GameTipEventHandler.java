/*
 * Turns a notification event into a TopSnackBar on the given window. It only does so when
 * AppControlManager.getChannelId() returns 6. In game screens, a Halloween result for the
 * logged-in user and two exchange success codes are shown. On any screen whose class name does not
 * contain "Web", a combined exchange success code is shown. Any exception is caught and printed,
 * so the caller never sees a failure.
 */
package com.ql.prizeclaw.commen.base;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.event.SnabarNotificationEvent;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.top_snackbar.TopSnackBar;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;

public class GameTipEventHandler {
    public void showGameTip(SnabarNotificationEvent snabarNotificationEvent, Window window, Context context, boolean isGame, String currentClass) {
        try {
            if (AppControlManager.getChannelId() !=6) {
                return;
            }

            TopSnackBar make = null;

            // These codes only produce a bar when the caller reports a game screen.
            if (isGame) {
                switch (snabarNotificationEvent.getCode()) {
                    case "global_action_hw_result_notinfication_tips":
                        int uid = AcountManager.getUid();
                        int global_action_uid = snabarNotificationEvent.getUid();
                        // Both ids must be positive and equal, so events for other users, or with
                        // no logged-in user, are ignored.
                        if (uid > 0 && global_action_uid > 0 && global_action_uid == uid) {
                            // Skipped while the Halloween game screen is already in front, checked
                            // by a substring of currentClass.
                            if (!currentClass.contains("HalloweenGameActivity")) {
                                make = TopSnackBar.make(window.getDecorView(), context.getString(R.string.play_game_halloween_result_tips1), 0);
                            }
                        }
                        break;
                    case "score_exchange_gold_success_notinfication_tips":
                    case "cash_exchange_diamond_success_notinfication_tips":
                        // A null message is shown as an empty string rather than failing.
                        make = TopSnackBar.make(window.getDecorView(), snabarNotificationEvent.getMsg() == null ? "" : snabarNotificationEvent.getMsg(), 0);
                        break;
                }
            }

            // This check is outside the game branch and runs for every event. Because it runs
            // last, its bar replaces any bar set above.
            if ("cash_exchange_diamond_gold_success_notinfication_tips".equals(snabarNotificationEvent.getCode()) && !currentClass.contains("Web")) {
                make = TopSnackBar.make(window.getDecorView(), UIUtil.getString(context, R.string.app_exchange_success_msg, snabarNotificationEvent.getMsg() == null ? "" : snabarNotificationEvent.getMsg()), 0);
            }

            // Unknown codes, or codes filtered out above, end here without showing anything.
            if (make == null) {
                return;
            }

            // An action with an empty click handler is attached before the bar is shown.
            make.setAction(".",new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                }
            }).show();
            make.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

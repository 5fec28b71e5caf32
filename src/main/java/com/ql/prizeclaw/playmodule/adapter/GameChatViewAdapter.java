/*
 * Chat list adapter that renders each ChatBean as one "name:message" line in the tv_chat_message
 * view. The name colour is chosen in convert from the player status and game-player name set
 * through setPlayerInfo, compared against the local nickname given at construction. Calling
 * setPlayerInfo stores both values and redraws every row, so the colours follow the current
 * status.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

public class GameChatViewAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {

    private String mMyNickName;
    /**
     * Starts at -1, so until setPlayerInfo is called convert takes the final else branch, which
     * highlights only the local nickname.
     */
    private int mPlayerStatus = -1;
    private String mGamePlayName;

    public GameChatViewAdapter(@Nullable List<ChatBean> data, String myNickname) {
        super(R.layout.play_item_pusher_chat_view, data);
        mMyNickName = myNickname;
    }

    public int getPlayerStatus() {
        return mPlayerStatus;
    }
    /**
     * Both values are read by convert on every bind, so notifyDataSetChanged is needed here to
     * recolour rows already on screen.
     */
    public void setPlayerInfo(int mPlayerStatus, String mGamePlayName) {
        this.mPlayerStatus = mPlayerStatus;
        this.mGamePlayName = mGamePlayName;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        TextView tv = helper.getView(R.id.tv_chat_message);
        // Built before the try so the catch block can still show the unstyled text.
        String msg = item.getName() + ":" + item.getMes();
        try {
            SpannableString spannableString = new SpannableString(msg);
            // When the name is null or empty, the plain "name:message" text is shown in white.
            if (!TextUtils.isEmpty(item.getName())) {
                // A uid of -1 skips the coloured-name path: the whole line turns red and the text
                // is parsed as HTML instead of being spanned.
                if (item.getUid() == -1) {
                    tv.setTextColor(Color.RED);
                    tv.setText(Html.fromHtml(item.getName() + ":" + item.getMes()));
                } else {
                    int colorId;
                    // The local nickname is checked first, so it wins even if it also equals
                    // mGamePlayName. For example, with status 1, a line from the game player (not
                    // the local user) gets push_chat_name1, the local user gets push_chat_name2,
                    // and anyone else gets push_chat_name3.
                    if(getPlayerStatus() == 0){
                        colorId = item.getName().equals(mMyNickName) ? R.color.push_chat_name2 : R.color.push_chat_name3;
                    }else if(getPlayerStatus() == 1) {
                        colorId = item.getName().equals(mMyNickName) ? R.color.push_chat_name2 :
                                item.getName().equals(mGamePlayName) ? R.color.push_chat_name1 : R.color.push_chat_name3;
                    } else {
                        colorId =  item.getName().equals(mMyNickName) ? R.color.push_chat_name1 : R.color.push_chat_name3;
                    }
                    // The base colour is reset to white because a recycled view may still carry
                    // red from an earlier uid -1 row; only the name part is recoloured by the
                    // span.
                    tv.setTextColor(Color.WHITE);
                    // The span covers indices 0 to the name's length, so the ":" separator and the
                    // message keep the white base colour.
                    spannableString.setSpan(new ForegroundColorSpan(
                                    UIUtil.getColor(AppContextIUtil.getContext(), colorId)), 0,
                            item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannableString);
                }
            } else {
                tv.setTextColor(Color.WHITE);
                tv.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(msg);
        }
    }
}

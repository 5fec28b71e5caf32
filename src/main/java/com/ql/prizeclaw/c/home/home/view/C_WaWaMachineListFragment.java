/*
 * Home fragment that shows game rooms in a two-column refreshable list through
 * C_MachineListAdapter, wires shortcut buttons to the lucky pan, rank and invite screens and the
 * daily sign dialog, and runs a scrolling prize notification. initView loads a fixed set of
 * notifications into setNotifications, whose first call starts the marquee; after that the
 * marquee's listener cycles through the list using notificationIndex. showNotification fills blank
 * fields, formats the text and colors the nickname and prize name. Tapping a room opens
 * C_WawaGameActivity.
 */
package com.ql.prizeclaw.c.home.home.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ql.prizeclaw.b.home.view.B_WaWaMachineListFragment;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.c.home.game.view.C_WawaGameActivity;
import com.ql.prizeclaw.c.home.home.C_MachineListAdapter;
import com.ql.prizeclaw.c.home.invite.view.C_InviteActivity;
import com.ql.prizeclaw.c.home.rank.view.C_RankActivity;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.MyUpMarqueeTextView;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.NotificationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class C_WaWaMachineListFragment extends B_WaWaMachineListFragment {
    
    /**
     * Assigned in initView before setNotifications runs, which matters because the first marquee
     * step writes to it.
     */
    private MyUpMarqueeTextView notificationView;
    
    private NotificationInfoBean currentNotification;
    /**
     * Stays true only until the first non-null list arrives, so the marquee listener is registered
     * once.
     */
    private boolean firstLoad = true;
    
    /**
     * Counts shown entries; it is taken modulo the list size, so with 7 entries the value 7 shows
     * entry 0 again.
     */
    private int notificationIndex = 0;
    
    
    /**
     * Replaced by reference in setNotifications; the listener reads this field on each step, so it
     * uses the latest list.
     */
    private List<NotificationInfoBean> notifications = new ArrayList<>();
    
    public static C_WaWaMachineListFragment newInstance(int gameType) {
        C_WaWaMachineListFragment fragment = new C_WaWaMachineListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void readArguments(Bundle bundle) {
        if (getListViewHolder() != null) {
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setRefreshEnable(true);
        }
        // Falls back to 0 when the fragment has no arguments or the key is absent.
        gameType = getArguments() != null ? getArguments().getInt("extra_game_type", 0) : 0;
    }
    
    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.layout_lucky).setOnClickListener(v -> {
            C_LuckyPanActivity.start(getActivity());
        });
        findView(R.id.layout_rank).setOnClickListener(v -> {
            C_RankActivity.start(getActivity());
        });
        findView(R.id.layout_score_invite).setOnClickListener(v -> {
            C_InviteActivity.start(getActivity());
        });
        
        findView(R.id.iv_sign).setOnClickListener(v -> {
            C_OneTodaySignDialog.newInstance().show2(getChildFragmentManager());
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.mc_fragment_home;
    }
    
    
    public void startNotificationMarquee() {
        // Needs a non-empty list, since with zero entries the modulo divides by zero. The first
        // entry shows at once, then the listener below takes over.
        currentNotification = notifications.get(notificationIndex % notifications.size());
        if (currentNotification != null) {
            showNotification(currentNotification);
        }
        notificationIndex++;
        notificationView.setOnListener(() -> {
            // Guards the modulo against a list emptied by a later setNotifications call.
            if(ListUtils.isEmpty(notifications)) {
                return;
            }
            currentNotification = notifications.get(notificationIndex % notifications.size());
            if (currentNotification != null) {
                showNotification(currentNotification);
            }
            notificationIndex++;
        });
    }
    
    @Override
    public List<GameRoomInfo> convertData(List<GameRoomInfo> list) {
        return super.convertData(list);
    }
    
    public void setNotifications(List<NotificationInfoBean> notifications) {
        if (notifications != null) {
            // The caller's list is kept, not copied, so later changes to it show up in the
            // marquee.
            this.notifications = notifications;
            notificationIndex = 0;
            // Later lists only reset the index, so the running listener restarts from entry 0 on
            // its next step.
            if (firstLoad) {
                startNotificationMarquee();
            }
            firstLoad = false;
        }
    }
    
    @Override
    public C_MachineListAdapter createAdapter() {
        return new C_MachineListAdapter(this, null);
    }
    
    @Override
    public void initView(View view) {
        super.initView(view);
        // Must be found before setNotifications below, which starts the marquee on this view.
        notificationView = (MyUpMarqueeTextView) findView(R.id.mtv_notification);
        List<NotificationInfoBean> list = new ArrayList<>();
        list.add(new NotificationInfoBean("清风","娃娃 小猫"));
        list.add(new NotificationInfoBean("小可爱美美","娃娃 Kitty"));
        list.add(new NotificationInfoBean("你是大笨猪","卡菲猫"));
        list.add(new NotificationInfoBean("神抓","娃娃 小猫"));
        list.add(new NotificationInfoBean("木头","卡菲猫"));
        list.add(new NotificationInfoBean("小不点猪猪"," 娃娃 Kitty"));
        list.add(new NotificationInfoBean("梅子","娃娃 Kitty"));
        setNotifications(list);
    }
    
    @Override
    public void onStartGame(int roomId, int gameType, int position) {
        // The tapped room itself is kept in pendingRoom.
        GameRoomInfo info = pendingRoom;
        // The room id comes from the caller while the title comes from pendingRoom.
        C_WawaGameActivity.start(getActivity(), roomId, info.getName());
        clickable = true;
    }
    
    private void showNotification(NotificationInfoBean data) {
        // Blank fields get a "***" placeholder; the bean itself is changed, so the list entry
        // keeps it.
        if (TextUtils.isEmpty(data.getName())) {
            data.setName("***");
        }
        if (TextUtils.isEmpty(data.getNickname())) {
            data.setNickname("***");
        }
        if (TextUtils.isEmpty(data.getTime())) {
            data.setTime("***");
        }

        // If the computed span bounds fall outside the formatted text, setSpan throws
        // IndexOutOfBoundsException; it is caught and logged, and the view keeps its previous
        // text.
        try {
            String nickName = UIUtil.formatString(getActivity(),
                R.string.mc_main_notification_text_wwj, data.getNickname(), String.valueOf(data.getName()));
            String keyNickName1 = UIUtil.getString(getActivity(), R.string.mc_main_notification_wwjtext1);
            String keyNickName2 = UIUtil.getString(getActivity(), R.string.mc_main_notification_wwjtext2);
            
            // Highlight the nickname and the prize name inside the formatted text
            int start = keyNickName1.length();
            
            // Spans assume the formatted text is the first fixed string, the nickname, the second
            // fixed string, then the prize name; for example, a prefix of 3 and a nickname of 2
            // give the span 3 to 5, then a middle of 4 and a name of 5 give 9 to 14.
            int end = start + data.getNickname().length();
            SpannableString notification = new SpannableString(nickName);
            notification.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.push_notification_yellow)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            start = end + keyNickName2.length();
            end = start + data.getName().length();
            notification.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.push_notification_yellow)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationView.setText(notification);
            notificationView.setNotification(data);
            
            
        } catch (Exception e) {
            TLog.logInfoWithLabel("error", e.getMessage());
        }
    }
}

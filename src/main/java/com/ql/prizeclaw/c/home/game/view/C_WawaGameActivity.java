/*
 * Game room screen built on B_WawaGameActivity. It adds a danmaku overlay, a row of room-user
 * avatars with a random head count, and a button that opens C_GameDanmuDialog. initView sets up
 * the danmaku view and the product name, then calls grab to build the user row. Phrases chosen in
 * the dialog appear as coloured danmaku through showDanmaku. The first showUserInfo call puts the
 * user's own avatar at the front of the row and, after 1.5 s, shows an entry danmaku and a count
 * one higher. onDestroy empties the danmaku container and releases the danmaku view.
 */
package com.ql.prizeclaw.c.home.game.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ql.prizeclaw.b.bean.B_RoomUser;
import com.ql.prizeclaw.b.game.B_RoomUserAdapter;
import com.ql.prizeclaw.b.game.activity.B_WawaGameActivity;
import com.ql.prizeclaw.b.util.B_DanmakuUtils;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.NotScrollLayoutManager;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class C_WawaGameActivity extends B_WawaGameActivity{

    /**
     * Limits the avatar insert and the entry message in showUserInfo to the first call.
     */
    private boolean firstEnter = true;

    private List<B_RoomUser> roomUsers;
    private B_RoomUserAdapter roomUserAdapter;
    private LinearLayoutManager roomUserLayoutManager;

    private FrameLayout danmakuContainer;
    protected DanmakuView danmakuView;
    protected B_DanmakuUtils danmakuUtils;

    private TextView roomUserNumView;

    private int roomUserNum;

    /**
     * Builds thirteen room users from portrait drawables and shuffles them, so the order differs
     * on each entry. Binds them to a horizontal list and picks the displayed head count.
     */
    private void grab(){
        roomUsers = new ArrayList<>();

        B_RoomUser roomUser1 = new B_RoomUser(R.drawable.mb_iv_portrait_6);
        roomUsers.add(roomUser1);

        B_RoomUser roomUser2 = new B_RoomUser(R.drawable.mb_iv_portrait_7);
        roomUsers.add(roomUser2);
        B_RoomUser roomUser3 = new B_RoomUser(R.drawable.mb_iv_portrait_8);
        roomUsers.add(roomUser3);
        B_RoomUser roomUser4 = new B_RoomUser(R.drawable.mb_iv_portrait_9);
        roomUsers.add(roomUser4);
        B_RoomUser roomUser5 = new B_RoomUser(R.drawable.mb_iv_portrait_10);
        roomUsers.add(roomUser5);
        B_RoomUser roomUser6 = new B_RoomUser(R.drawable.mb_iv_portrait_11);
        roomUsers.add(roomUser6);
        B_RoomUser roomUser7 = new B_RoomUser(R.drawable.mb_iv_portrait_12);
        roomUsers.add(roomUser7);
        B_RoomUser roomUser8 = new B_RoomUser(R.drawable.mb_iv_portrait_13);
        roomUsers.add(roomUser8);
        B_RoomUser roomUser9 = new B_RoomUser(R.drawable.mb_iv_portrait_14);
        roomUsers.add(roomUser9);
        B_RoomUser roomUser10 = new B_RoomUser(R.drawable.mb_iv_portrait_15);
        roomUsers.add(roomUser10);
        B_RoomUser roomUser11 = new B_RoomUser(R.drawable.mb_iv_portrait_16);
        roomUsers.add(roomUser11);
        B_RoomUser roomUser12 = new B_RoomUser(R.drawable.mb_iv_portrait_17);
        roomUsers.add(roomUser12);
        B_RoomUser roomUser13 = new B_RoomUser(R.drawable.mb_iv_portrait_18);
        roomUsers.add(roomUser13);
        Collections.shuffle(roomUsers);

        roomUserNumView = findViewById(R.id.tv_room_user_num);
        RecyclerView rvRoomUser = findViewById(R.id.rv_room_users);
        roomUserAdapter = new B_RoomUserAdapter(R.layout.mc_item_game_user,roomUsers);

        roomUserLayoutManager = new NotScrollLayoutManager(getActivity());
        roomUserLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvRoomUser.setLayoutManager(roomUserLayoutManager);
        rvRoomUser.setAdapter(roomUserAdapter);

        // 随机人数：3 到 size - 1
        roomUserNum = (int)(Math.random()*(roomUsers.size()-3) + 3);

        // roomUserNum from the line above, with 13 users: Math.random() in [0,1) × 10 + 3 gives 3
        // to 12 after truncation. For example, 0.55 → 8.5 → 8, shown as "8人".
        roomUserNumView.setText(roomUserNum+"人");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The dialog's send listener is set right after show2, before any phrase can be tapped.
        // Sent text uses type 1, the push_chat_name3 colour.
        findViewById(R.id.iv_danmu).setOnClickListener(view -> {
            C_GameDanmuDialog danmuDialog = C_GameDanmuDialog.newInstance();
            danmuDialog.show2(getSupportFragmentManager());
            danmuDialog.setOnSendDanmuListener(content -> {
                showDanmaku(content,1);
            });
        });

    }

    @Override
    public void initView(View fragmentRootView) {
        super.initView(fragmentRootView);
        danmakuContainer = findViewById(R.id.layout_player_danmaku);
        // On a repeat initView, the old danmaku view is removed and released before it is
        // replaced.
        if (danmakuView != null) {
            danmakuContainer.removeView(danmakuView);
            danmakuView.release();
        }
        // Built on the application context. It fills the width, wraps its height and is centred
        // vertically in the container.
        danmakuView = new DanmakuView(getApplicationContext());
        FrameLayout.LayoutParams danamkuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        danamkuParams.gravity = Gravity.CENTER_VERTICAL;
        danmakuContainer.addView(danmakuView, danamkuParams);
        // The instance from getInstance is pointed at this new view, so later showDanmaku calls
        // draw into it.
        danmakuUtils = B_DanmakuUtils.getInstance();
        danmakuUtils.setDanmakuView(danmakuView);
        // A missing extra gives null, and String.valueOf then puts the text "null" in the label
        // instead of throwing.
        String productName = getIntent().getStringExtra("extra_game_wawa_name");

        ((TextView)findViewById(R.id.tv_product_name)).setText(String.valueOf(productName));

        // Runs last, so the layout views it looks up are already in place.
        grab();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_activity_play_game_catch_play;
    }

    @Override
    protected void initLivePlayer() {
        // An existing player is reused. The video view replaces the previous one and fills the
        // layout from the top.
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(getActivity());
        }
        // As with the danmaku view, an older video view is removed from the layout and destroyed
        // before a new one is created.
        videoViewLayout = findViewById(R.id.player_video_view_layout);
        if (videoView != null) {
            videoViewLayout.removeView(videoView);
            videoView.onDestroy();
        }
        videoView = new TXCloudVideoView(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.TOP;
        videoViewLayout.addView(videoView, params);
        // Binds the player to the new view, so playback renders there.
        livePlayer.setPlayerView(videoView);
    }

    @Override
    protected void onDestroy() {
        // Danmaku cleanup runs after the base teardown. The container is emptied first. The view's
        // clear and release sit in a try block, so an exception there is printed and does not stop
        // onDestroy.
        super.onDestroy();
        if(danmakuContainer!=null){
            danmakuContainer.removeAllViews();
            danmakuContainer = null;
        }
        try {
            if(danmakuView!=null){
                danmakuView.clearDanmakusOnScreen();
                danmakuView.removeAllDanmakus(true);
                danmakuView.release();
                danmakuView = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 弹幕
     * type 为 1 时使用 push_chat_name3 颜色，否则为白色
     */
    protected void showDanmaku(String message, int type) {
        // Nothing is shown before initView has set danmakuUtils.
        if (danmakuUtils != null) {
            if(type == 1){
                danmakuUtils.showDanmaku(message,UIUtil.getColor(getActivity(), R.color.push_chat_name3));
            }else {
                danmakuUtils.showDanmaku(message,UIUtil.getColor(getActivity(), R.color.white));
            }
        }

    }

    @Override
    public void showUserInfo(UserInfo_ userInfo_) {
        super.showUserInfo(userInfo_);
        // Uses roomUserAdapter and roomUserLayoutManager, so grab must already have run through
        // initView.
        if(firstEnter){
            final String name = userInfo_.getNickname();
            firstEnter = false;
            // The user's avatar goes to index 0, and the list scrolls there so it is visible.
            roomUserAdapter.addData(0,new B_RoomUser(userInfo_.getAvatar()));
            roomUserLayoutManager.scrollToPosition(0);
            // After 1500 ms, shows "<nickname>进入房间" in white (type 0) and the count plus one, e.g.
            // 8 → "9人". roomUserNum itself stays unchanged.
            roomUserNumView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDanmaku(name + "进入房间",0);
                    roomUserNumView.setText(roomUserNum+1+"人");
                }
            },1500);
        }
    }

    /**
     * pmid goes under "extra_push_game_pmid". The name goes under "extra_game_wawa_name", which
     * initView reads for the product label.
     */
    public static void start(Context content, int pmid, String game_wawa_name){
        Intent intent = new Intent(content,C_WawaGameActivity.class);
        intent.putExtra("extra_push_game_pmid",pmid);
        intent.putExtra("extra_game_wawa_name",game_wawa_name);
        content.startActivity(intent);
    }

}

/*
 * Runs a Halloween game room screen that adds a row of room users above the base game activity.
 * initView builds thirteen bundled portraits in shuffled order and shows them in a horizontal list
 * that does not scroll. It also sets a random online count. The first time the player's info
 * arrives, their avatar is inserted at the front of the row and, 1.5 s later, the shown count
 * rises by one. start puts the room id and the location into the intent extras.
 */
package com.ql.prizeclaw.d.game.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.bean.B_RoomUser;
import com.ql.prizeclaw.b.game.B_RoomUserAdapter;
import com.ql.prizeclaw.b.game.activity.B_HalloweenGameActivity;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.NotScrollLayoutManager;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class D_HalloweenGameActivity extends B_HalloweenGameActivity {
    /**
     * adapter and layoutManager are set only in initUsers, so showUserInfo relies on initView
     * having run first.
     */
    private B_RoomUserAdapter adapter;
    private List<B_RoomUser> users;
    private TextView userCountText;
    private LinearLayoutManager layoutManager;
    /**
     * The random count picked once in initUsers; showUserInfo reuses it so the later +1 stays
     * consistent with the first value shown.
     */
    private int onlineCount;
    /**
     * Limits the avatar insertion to the first showUserInfo call, so repeat calls do not add the
     * player twice.
     */
    private boolean isFirstEnter=true;
    private void initUsers() {
        users = new ArrayList<>();


        users.add(new B_RoomUser(R.drawable.md_iv_portrait_six));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_serven));

        users.add(new B_RoomUser(R.drawable.md_iv_portrait_eight));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_9));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_10));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_11));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_12));

        users.add(new B_RoomUser(R.drawable.md_iv_portrait_13));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_14));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_15));

        users.add(new B_RoomUser(R.drawable.md_iv_portrait_16));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_17));
        users.add(new B_RoomUser(R.drawable.md_iv_portrait_18));
        // Shuffling gives a different portrait order on each entry to the screen.
        Collections.shuffle(users);
        userCountText = (TextView) findViewById(R.id.tv_room_user_num);
        RecyclerView rvUser = (RecyclerView) findViewById(R.id.rv_room_users);
        adapter = new B_RoomUserAdapter(R.layout.md_item_game_user, users);
        // The NotScrollLayoutManager keeps the row fixed, so users only see the portraits that
        // fit.
        layoutManager = new NotScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUser.setLayoutManager(layoutManager);
        rvUser.setAdapter(adapter);

        // random displayed online count between 3 and the number of portraits
        onlineCount = 3 + (int) (Math.random() * (users.size() - 3));
        // There are 13 portraits and Math.random() is below 1, so onlineCount is 3 plus a value
        // from 0 to 9. That gives a range of 3 to 12, never the full portrait count.
        userCountText.setText(onlineCount + "人");
    }
    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        super.showUserInfo(userInfo);
        if(isFirstEnter) {
            userInfo.getNickname();
            isFirstEnter =false;
            // The player's avatar goes in at index 0, and scrolling to position 0 keeps it visible
            // in the row.
            adapter.addData(0, new B_RoomUser(userInfo.getAvatar()));
            layoutManager.scrollToPosition(0);
            // After 1.5 s the label shows onlineCount + 1, counting the player. With onlineCount 7
            // it changes from 7人 to 8人.
            userCountText.postDelayed(() -> {
                userCountText.setText(onlineCount + 1 + "人");
            }, 1500);
        }
    }
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initUsers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_play_activity_game_halloween_play;
    }


    /**
     * pmid is stored under extra_push_game_pmid and location under extra_game_hw_location.
     */
    public static void start(Context context, int pmid, int location) {
        Intent intent = new Intent(context, D_HalloweenGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmid);
        intent.putExtra("extra_game_hw_location", location);
        context.startActivity(intent);
    }
}

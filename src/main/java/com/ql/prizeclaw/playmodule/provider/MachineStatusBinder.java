/*
 * Sets one status badge's text, text color and background from a numeric status, and is called by
 * the machine row providers while binding. Status values other than 2, 3 and 4 (0 and 1 included)
 * get the free look.
 */
package com.ql.prizeclaw.playmodule.provider;

import android.content.Context;
import android.widget.TextView;

import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.playmodule.R;

/**
 * 机器状态角标：1 空闲，2 维护中，3 游戏中，4 保留中（推币机）
 */
class MachineStatusBinder {

    /**
     * This runs on every bind, so each branch sets all three properties and a recycled badge never
     * keeps the previous status's look.
     */
    static void bindStatus(Context context, TextView tvStatus, int status) {
        switch (status) {
            case 2:
                tvStatus.setText(UIUtil.getString(context, R.string.play_game_status_fix));
                // The 0x88 alpha byte makes the maintenance text about half transparent.
                tvStatus.setTextColor(0x88333333);
                tvStatus.setBackgroundResource(R.drawable.play_bg_machine_status_fix);
                break;
            case 3:
                tvStatus.setText(UIUtil.getString(context, R.string.play_game_status_playing));
                tvStatus.setTextColor(0xFFFF5832);
                tvStatus.setBackgroundResource(R.drawable.play_bg_machine_status_playing);
                break;
            case 4:
                tvStatus.setText(UIUtil.getString(context, R.string.play_game_status_keep));
                tvStatus.setTextColor(0xFFFF9800);
                // Reserved reuses the playing background and differs only in its text and color.
                tvStatus.setBackgroundResource(R.drawable.play_bg_machine_status_playing);
                break;
            default:
                tvStatus.setText(UIUtil.getString(context, R.string.play_game_status_free));
                tvStatus.setTextColor(0xFF027AFF);
                tvStatus.setBackgroundResource(R.drawable.play_bg_machine_status_free);
                break;
        }
    }
}

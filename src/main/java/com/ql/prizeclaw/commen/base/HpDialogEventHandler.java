/*
 * Queues award messages addressed to the signed-in user and shows them one dialog at a time.
 * onHuopinMessage parses each socket message and appends it to pendingInfos. When the queue goes
 * from empty to one entry, it notifies the activity through onHpChanged(false, ...).
 * showNextDialog displays the head of the queue. The shared confirm listener either posts a jump
 * to the entry's URI and empties the queue, or reports a dismissal back through onHpChanged(true,
 * ...). requestCode is shared state: the last value passed to showNextDialog is echoed in every
 * later callback.
 */
package com.ql.prizeclaw.commen.base;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.huopin.ForwardHuopinAwardDialog;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理收到的活品消息，并依次弹出对应的弹窗
 */
public class HpDialogEventHandler {

    private BaseCommonActivity activity;
    private FragmentManager fragmentManager;

    /**
     * Only entries whose flag equals this value produce a dialog in showNextDialog or react to
     * confirm.
     */
    private final int initialFlag = 0;

    /**
     * 开启后才会在收到消息时进行弹窗提示
     */
    private boolean enabled = true;

    /**
     * Holds -2 until the first showNextDialog call, so a message queued before that reports -2 to
     * the activity.
     */
    private int requestCode = -2;

    /**
     * The head of this list is the entry on screen or the next to show; entries keep their arrival
     * order.
     */
    private List<ActivityDialogConfigInfo> pendingInfos = new ArrayList<>();
    private ActivityDialogConfigInfo currentInfo;

    public HpDialogEventHandler(FragmentManager fm, BaseCommonActivity activity) {
        this.fragmentManager = fm;
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 收到活品消息时调用，属于当前用户的消息会加入弹窗队列
     */
    public void onHuopinMessage(final HuopinMessageEvent event, boolean visibleEnabled) {
        if (!enabled) return;//判断是否开启
        if (!visibleEnabled) return;
        try {
            // Malformed JSON or null data ends in an exception caught below, and the message is
            // dropped.
            String msgData = event.getWsMes().getData();
            Gson gson = new Gson();
            HuopinMsg info = gson.fromJson(msgData, HuopinMsg.class);
            if (info.getUid() == AcountManager.getUid()) {
                final ActivityDialogConfigInfo configInfo = new ActivityDialogConfigInfo(null, "wawaji://huopin/win_record", 0);
                configInfo.setHuopinMsg(info);
                pendingInfos.add(configInfo);
                // Only the first entry into an empty queue notifies the activity; later messages
                // wait behind it.
                if (pendingInfos.size() == 1) {
                    activity.onHpChanged(false, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNextDialog(boolean needRemoveFirst, int requestCode) {
        this.requestCode = requestCode;
        try {
            if (!ListUtils.isEmpty(pendingInfos)) {
                // Dropping the head first means a call after a dismissal moves on to the next
                // queued entry.
                if (needRemoveFirst) {
                    pendingInfos.remove(0);
                }
                if (pendingInfos.size() > 0) {
                    BasePresenterDialogFragment dialog = null;
                    currentInfo = pendingInfos.get(0);
                    // An entry with another flag produces no dialog and stays at the head until a
                    // later call removes it.
                    if (currentInfo.getFlag() == initialFlag) {
                        dialog = ForwardHuopinAwardDialog.newInstance(currentInfo.getHuopinMsg(), requestCode);
                        dialog.setFixedTag(false);
                    }
                    if (dialog != null) {
                        // The dialog is shown before the listener is attached; both confirm and
                        // dismiss come back through confirmListener.
                        dialog.show2(getFragmentManager());
                        dialog.setConfirmListener(confirmListener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the whole queue is discarded, so later calls find nothing to show.
            pendingInfos.clear();
        }
    }

    private OnConfirmListener confirmListener = new OnConfirmListener() {
        @Override
        public void onConfirm(View v, BasePresenterDialogFragment dialog) {
            try {
                if (currentInfo == null || currentInfo.getFlag() != initialFlag) {
                    return;
                }
                if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getUri())) {
                    EventProxy.post(new JumpEvent("jump_uri", currentInfo.getUri()));
                }
                // Confirming empties the queue, so the remaining queued messages are not shown.
                pendingInfos.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDismiss(BasePresenterDialogFragment dialog) {
            // Each dismissal reports back with the requestCode from the latest showNextDialog
            // call.
            activity.onHpChanged(true, requestCode);
        }
    };

    private FragmentManager getFragmentManager() {
        if (fragmentManager != null) {
            return fragmentManager;
        }
        return null;
    }

}

// Stand-in for Umeng push (not served here): no pushes arrive; messages are parsed and tracked in memory.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push service: each intent it is started with goes to onMessage on the
 * service's worker thread; the push JSON is in the "body" extra.
 */
public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}

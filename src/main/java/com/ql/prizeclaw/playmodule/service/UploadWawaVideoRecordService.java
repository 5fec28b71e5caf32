/*
 * Takes video records saved in the "video_info_file" preferences and passes the ones it has not
 * yet handled to uploadRecords. onCreate registers with EventProxy and, when the network is
 * available, copies every saved entry into recordMap and passes that map on. After that, each
 * "update_video_list" event rereads the preferences on the main thread and passes on only an entry
 * whose key recordMap lacks. recordMap is the state shared by onCreate and the event handler, so a
 * key already in it is not passed on again while the service lives. onDestroy unregisters from
 * events and disposes any live subscriptions in disposables.
 */
package com.ql.prizeclaw.playmodule.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 娃娃机录像文件的上传
 */
public class UploadWawaVideoRecordService extends Service {


    /**
     * Keys already passed to uploadRecords, with their saved values; filled in onCreate and
     * onEventMessage and checked in onEventMessage to skip keys seen before.
     */
    private Map recordMap = new ConcurrentHashMap();

    /**
     * Subscriptions disposed in onDestroy; entries already disposed are skipped, not removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration must happen here so update_video_list events reach onEventMessage;
        // onDestroy undoes it.
        EventProxy.registerSafely(this);

        SharedPreferences pref = PreferencesUtils.getPreferences("video_info_file");
        String log = "check file list : "+pref.getAll();
        // Keys go in only when the network is up, so records skipped here are still uploaded by
        // later update events.
        if(NetUtil.isNetworkAvailable(getApplicationContext())) {
            recordMap.putAll(pref.getAll());
        }
        // When nothing is saved or the network is down, this is skipped, so onCreate never passes
        // an empty map.
        if(recordMap != null
                && recordMap.size() > 0
                && NetUtil.isNetworkAvailable(getApplicationContext())) {

            uploadRecords(recordMap);

        }
    }

    private void disposeAndStop(){

        if(disposables != null && disposables.size() > 0){
            for(int i=0;i<disposables.size();i++){

                Disposable tmpDisposable = disposables.get(i);

                if(tmpDisposable != null && !tmpDisposable.isDisposed()){

                    tmpDisposable.dispose();

                }

            }
        }

        stopSelf();
    }

    @Override
    public void onDestroy() {

        // Unregistering first stops further events from reaching a service that is being torn
        // down.
        EventProxy.unregisterSafely(this);

        super.onDestroy();
        if(disposables != null && disposables.size() > 0){

            for(int i=0;i<disposables.size();i++){

                Disposable tmpDisposable = disposables.get(i);

                if(tmpDisposable != null && !tmpDisposable.isDisposed()){

                    tmpDisposable.dispose();

                }

            }

        }
    }

    /**
     * Runs on the main thread for every NormalMessageEvent; codes other than update_video_list
     * fall through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(NormalMessageEvent event) {

        try {

            switch (event.getCode()){
                case "update_video_list":

                    String log = "get a new record , crid -- > "+event.getMsg();

                    // The preferences are reread on every event so that entries saved since
                    // onCreate are seen.
                    SharedPreferences pref = PreferencesUtils.getPreferences("video_info_file");

                    Map savedRecord = new ConcurrentHashMap();
                    savedRecord.putAll(pref.getAll());

                    Map savedRecord1;

                    // Once recordMap holds keys, one unseen entry at most is passed on per event.
                    // For example, with saved keys a, b, c and recordMap holding {a}, one of b or
                    // c goes on, chosen by map iteration order, and the other waits for a later
                    // event.
                    if(recordMap.size() > 0){

                        savedRecord1 = new ConcurrentHashMap();

                        Set<Map.Entry> entrySet = savedRecord.entrySet();

                        // only the first record not yet known is taken over
                        for(Map.Entry tmpEntry : entrySet){

                            String key = (String) tmpEntry.getKey();

                            Object value = recordMap.get(key);

                            if(value == null){

                                savedRecord1.put(key, tmpEntry.getValue());

                                recordMap.put(key, tmpEntry.getValue());

                                break;
                            }
                        }

                        // savedRecord1 is empty when every saved key is already known, and
                        // uploadRecords is still called with it.
                        uploadRecords(savedRecord1);

                    }else{

                        // With nothing known yet, for instance after onCreate ran offline, every
                        // saved entry is passed on and then marked as known.
                        uploadRecords(savedRecord);

                        recordMap.putAll(savedRecord);

                    }

                    break;
            }
        }catch (Exception ex){
            // Any failure while reading or passing records is printed and shown as a short toast
            // instead of escaping the main-thread handler.
            ex.printStackTrace();
            ToastUtils.showShort(this.getApplicationContext(), UIUtil.getString(this, R.string.play_c_video_screen_error));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences pref = PreferencesUtils.getPreferences("video_info_file");

        String log = "check file list : "+pref.getAll();


        // The service uses the superclass's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadRecords(Map<String, String> recordMaps){
    }

}

/*
 * Keeps one process-wide OkHttp WebSocket to the chat socket URL from AppControlManager and
 * forwards its events to a single ServerListener. connect builds the upgrade request, creates two
 * Handlers on the calling thread's Looper and then opens the socket. The OkHttp callbacks post
 * incoming text and status changes through those Handlers, so the listener runs on that thread
 * rather than on OkHttp's. connectionStatus is updated alongside each notification. connect,
 * sendMessage, cancelWebSocket and the failure check all lock on the WebSockClient class, and
 * release cancels the socket, drops queued notifications and detaches the listener.
 */
package com.ql.prizeclaw.engine.im.websocket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.manager.AppControlManager;

import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSockClient {

    /**
     * ON_FAILURE is only ever sent to the listener; after a failure the connectionStatus field
     * itself is set to DISCONNECTED.
     */
    public enum ConnectionStatus {
        DISCONNECTED, CONNECTING, CONNECTED, ON_FAILURE
    }

    private Handler messageHandler;
    private Handler statusHandler;
    private ServerListener serverListener;
    private OkHttpClient httpClient;
    private ConnectionStatus connectionStatus;
    private WebSocket webSocket;

    private static volatile WebSockClient instance;

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance
     * exists, and the second null check stops two threads that both saw null from creating two
     * clients.
     */
    public static WebSockClient getInstance() {
        if(instance == null){
            synchronized (WebSockClient.class){
                if(instance == null){
                    instance = new WebSockClient();
                }
            }
        }
        return instance;
    }


    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * This holds the instance monitor and then the class monitor, so it waits on both connect and
     * sendMessage before cancelling.
     */
    public synchronized void cancelWebSocket() {
        synchronized(WebSockClient.class) {
            if(webSocket != null){
                webSocket.cancel();
            }
        }
    }

    private final String tag= "wSocket";

    private WebSockClient (){
        httpClient = getHttpClient();
    }


    /**
     * Built lazily under the class lock and reused for every connection. retryOnConnectionFailure
     * lets OkHttp retry the connection attempt. When isNormalChannel is true, the system proxy is
     * bypassed with NO_PROXY.
     */
    public OkHttpClient getHttpClient() {
        if(httpClient == null) {
            synchronized (WebSockClient.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true);
                    if(AppControlManager.isNormalChannel()) {
                        builder.proxy(Proxy.NO_PROXY);
                    }
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    private class SocketListener extends  WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) { // 连接建立完成
            MyLocalLogHelp.logInfo("Socket onOpen : "+ response.message() + " : " + response.code());
            TLog.logInfo(Thread.currentThread().getId() +"  onOpen: " + response.message() + " : " + response.code());
            // Each status event goes out as a message with what 0 and the status as obj. The
            // statusHandler created in connect turns it into onConnectionStatusChanged.
            Message message = statusHandler.obtainMessage(0, ConnectionStatus.CONNECTED);
            statusHandler.sendMessage(message);
            connectionStatus = ConnectionStatus.CONNECTED;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) { // 收消息
            MyLocalLogHelp.logMessage("Socket onMessage : "+ text, true);
            TLog.logNotice("\n\n\nonMessage： \n" + text + "\n\n\n.");
            // The text is posted rather than handed over directly, so serverListener.onMessage
            // runs on the thread that called connect.
            Message message = messageHandler.obtainMessage(0, text);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) { // Socket 已经关闭
            MyLocalLogHelp.logInfo("Socket onClosed : " + code + " :" + reason);
            TLog.logInfo(Thread.currentThread().getId() +"  onClosed: ");
            connectionStatus = ConnectionStatus.DISCONNECTED;
            Message message = statusHandler.obtainMessage(0, ConnectionStatus.DISCONNECTED);
            statusHandler.sendMessage(message);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {  // 出现异常
            super.onFailure(webSocket, t, response);
            MyLocalLogHelp.logInfo("[Error] Socket onFailure Error Info : "+ t.getMessage()+"  : "+ (response != null ? response.code() : "-1"));
            TLog.logInfo(Thread.currentThread().getId() +"  onFailure: " + t.getMessage()+"  : "+ (response != null ? response.code() : "-1"));
            synchronized (WebSockClient.class) {
                // Ignores a failure from a socket that is no longer current, such as one replaced
                // by a later connect. Without this, a stale failure would mark the new connection
                // as failed and cancel it.
                if (webSocket != WebSockClient.this.webSocket) {
                    return;
                }
            }
            connectionStatus = ConnectionStatus.DISCONNECTED;
            Message message = statusHandler.obtainMessage(0, ConnectionStatus.ON_FAILURE);
            statusHandler.sendMessage(message);
            // At this point webSocket is the socket that just failed, so this cancels that socket
            // and no other.
            cancelWebSocket();
        }
    }

    public interface ServerListener {
        void onMessage(String data);
        void onConnectionStatusChanged(ConnectionStatus connectionStatus);
    }

    public void connect(ServerListener listener){
        MyLocalLogHelp.logInfo("start connect the app WebSocket engine >>>>>>>>>>> ");
        MyLocalLogHelp.logInfo("is close use system proxy ( "+ AppControlManager.isNormalChannel() + " )");
        MyLocalLogHelp.logInfo("socket  Url info : " + (EnvConfig.isDebug ? AppControlManager.getChatSocketUrl() : "********"));
        MyLocalLogHelp.logInfo("socket  header info Connection: Upgrade");
        MyLocalLogHelp.logInfo("socket  header info Origin: " + (EnvConfig.isDebug ? AppControlManager.getWebsocketHttpUrl() : "********"));
        TLog.logInfo("connect>> ： " + AppControlManager.getChatSocketUrl());
        synchronized(WebSockClient.class) {
            try{
                // With an empty URL nothing changes: the status, handlers, listener and any
                // earlier socket all stay as they were.
                if (TextUtils.isEmpty(AppControlManager.getChatSocketUrl())) {
                    return;
                }
                Log.e(tag, System.currentTimeMillis() + "  connect  当前线程 ： " + Thread.currentThread().getId() );
                connectionStatus = ConnectionStatus.CONNECTING;
                Request request = new Request.Builder()
                        .addHeader("Connection", "Upgrade")
                        .addHeader("Origin", AppControlManager.getWebsocketHttpUrl())
                        .url(AppControlManager.getChatSocketUrl())
                        .build();
                // A Handler built from a Callback binds to the current thread's Looper, so connect
                // must be called on a thread that has one. Each call replaces the Handlers, and
                // messages still queued on the old ones are not removed.
                messageHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (serverListener != null) {
                            serverListener.onMessage((String) msg.obj);
                        }
                        return true;
                    }
                });

                statusHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (serverListener != null) {
                            serverListener.onConnectionStatusChanged((ConnectionStatus) msg.obj);
                        }
                        return true;
                    }
                });
                // The listener is set before newWebSocket starts the connection. The Handlers read
                // serverListener at dispatch time, so a later release that sets it to null also
                // stops delivery.
                serverListener = listener;
                webSocket = getHttpClient().newWebSocket(request, new SocketListener());
            }catch (Exception e){
                e.printStackTrace();
                MyLocalLogHelp.logInfo("[Error] Socket Connect Error Info : \n" + e.getMessage());
                Log.e(tag, System.currentTimeMillis() + "  connect  错误信息 ： " + e.getMessage());
            }
        }

    }

    /**
     * Does nothing when no socket has been opened yet. Otherwise the text is queued on the current
     * socket.
     */
    public void sendMessage(String message) {
        synchronized(WebSockClient.class) {
            if (webSocket != null) {
                MyLocalLogHelp.logInfo("Socket sendMessage :" + message);
                webSocket.send(message);
            }
        }
    }

    /**
     * Cancels the socket and removes every pending message from both Handlers, so no listener call
     * happens after this. The webSocket reference and connectionStatus are left unchanged.
     */
    public void release() {
        if (webSocket != null) {
            webSocket.cancel();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }

        serverListener = null;
    }
}

/*
 * Keeps one OkHttp WebSocket to the address in CurrentSelection.selectedValue and bridges it to
 * broadcasts. Incoming text frames and connection events go out with action user_cmd_receive and
 * cmd/content extras, while user_cmd_send broadcasts carry commands in. httpClient and webSocket
 * hold the shared connection state: a client without a socket means a connect was requested but
 * onOpen has not fired yet, and both null means no connection. On close or failure the listener
 * clears both and posts reconnectTask after 5000 ms, guarded by reconnecting; that task only
 * broadcasts a reconnect notice.
 */
package com.obnomex.slide.userapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.config.CurrentSelection;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;
import com.fenroren.util.log.model.BeanLogAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import pasca.common.lib.helper.retrofitapitesting.RetrofitAPITesting;

public class UserMessageService extends Service {

    /**
     * Shared executor from AppUtils; startConnectTask runs its background work on it.
     */
    private ExecutorService executor = AppUtils.getExecutor();
    /**
     * True while a reconnect notice is pending, so several close or failure callbacks post only
     * one; onDestroy sets it to block new ones.
     */
    private boolean reconnecting = false;

    /**
     * Does not connect by itself: it tells listeners the connection failed, with cmd reconnect,
     * and clears the flag so a later failure can schedule another notice.
     */
    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            sendBroadcastMessage("reconnect","Connect to server failed");
            reconnecting = false;
        }
    };

    /**
     * Created with the service on the main thread; the WebSocket callbacks run on OkHttp threads
     * and post reconnectTask to this handler.
     */
    Handler handler = new Handler();

    /**
     * Replaces connectTask on each call; doInBackground connects only when the session holds a
     * token and no client exists yet, so a pending or open connection is not duplicated.
     */
    private void startConnectTask(){
        connectTask = new AppUtils.DataLoader(UserMessageService.this);
        connectTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void doInBackground() {
                try {

                    // Without a session token, nothing is attempted and no client is touched.
                    if(UserSession.getInstance(connectTask.getContext()).getToken() != null){
                        if(httpClient == null){
                            connectWebSocket();
                        }
                        // Shut down the client's dispatcher executor once the socket has been requested
                        httpClient.dispatcher().executorService().shutdown();

                    }

                } catch (Exception e) {
                    // If connectWebSocket left httpClient null, the shutdown call above throws and
                    // the exception lands here.
                    AppUtils.logError(getApplicationContext(),e);
                    AppUtils.logDebug(connectTask.getContext(),"2 Exception : " + e.toString());
                }
            }
        });
        AppUtils.executeTask(connectTask, executor);
    }

    /**
     * Builds a new client every time and stores it before requesting the socket, so callers treat
     * a connect as under way from here on; webSocket is set only in onOpen.
     */
    private void connectWebSocket(){
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // A read timeout of 0 disables it in OkHttp, so an idle socket waiting for server
            // messages is not dropped.
            clientBuilder.readTimeout(0L, TimeUnit.MILLISECONDS);
            httpClient = clientBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(CurrentSelection.selectedValue);
            Request request = requestBuilder.build();
            httpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onClosed(WebSocket socket, int code, String reason) {
                    super.onClosed(socket, code, reason);

                    // Clearing both fields makes the next command or start command begin a fresh
                    // connection.
                    UserMessageService.this.webSocket = null;
                    UserMessageService.this.httpClient = null;
                    Helper.logMessage(connectTask.getContext(), "CHAT", "Code : " + String.valueOf(code) + "; Reason : " + reason);
                    AppUtils.logDebug(connectTask.getContext(),"chat: onClose Code : " + String.valueOf(code) + "; Reason : " + reason);

                    // The reconnecting flag lets only the first of several close or failure
                    // callbacks schedule the notice.
                    if(httpClient == null && !reconnecting){
                        reconnecting = true;
                        handler.postDelayed(reconnectTask,5000);

                    }


                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    super.onClosing(socket, code, reason);
                    // Cleared while closing, so a command arriving in between sees no socket and
                    // starts a new connect instead of sending.
                    UserMessageService.this.webSocket = null;
                    UserMessageService.this.httpClient = null;
                }

                @Override
                public void onFailure(WebSocket socket, Throwable throwable, Response response) {
                    super.onFailure(socket, throwable, response);
                    UserMessageService.this.webSocket = null;
                    UserMessageService.this.httpClient = null;
                    // No onClosed follows a failure in OkHttp, so the reconnect notice is
                    // scheduled here.
                    if(!reconnecting){
                        reconnecting = true;
                        handler.postDelayed(reconnectTask,5000);
                    }
                    try {
                        // response is null when the failure came before any HTTP reply; toString
                        // then throws, and the empty catch keeps the logging from breaking the
                        // callback.
                        AppUtils.logDebug(connectTask.getContext(),"chat: 1 Exception : " + response.toString());
                        Helper.logMessage(connectTask.getContext(), "CHAT", "Connect to server failed" + response.toString());

                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onMessage(WebSocket socket, String text) {
                    super.onMessage(socket, text);
                    Helper.logMessage(connectTask.getContext(), "CHAT", "payload : " + text);
                    // Each text frame is relayed as a broadcast with cmd message and the payload
                    // as content; binary frames below are not relayed.
                    sendBroadcastMessage("message",text);
                }

                @Override
                public void onMessage(WebSocket socket, ByteString bytes) {
                    super.onMessage(socket, bytes);

                }

                @Override
                public void onOpen(WebSocket socket, Response response) {
                    super.onOpen(socket, response);
                    // Only from here can a socket send; until then, commands start a connect task
                    // instead.
                    UserMessageService.this.webSocket = socket;
                    AppUtils.logDebug(connectTask.getContext(),"chat: onOpen  CONNECT_SUCCESSFULLY ");
                    Helper.logMessage(UserMessageService.this, "CHAT", "Connect to server successfully");
                    sendBroadcastMessage("connect","Connect to server successfully");
                }

            });

        } catch (Exception ex) {
            // No socket was asked for: a later connect attempt builds the client again.
            httpClient = null;
        }
    }


    /**
     * Opens the RetrofitAPITesting screen for a BeanLogAPI carried in the broadcast, after handing
     * that screen the app's HTTP client through its static field.
     */
    private final class ApiTestingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras or a value of another type throw here and are ignored by the
                // empty catch, so no screen opens.
                BeanLogAPI temp = (BeanLogAPI) intent.getExtras().getSerializable(
                        "RetrofitAPITesting");

                RetrofitAPITesting.client = AppUtils.getHttpClient(UserMessageService.this);
                Intent apiTestInt = new Intent(UserMessageService.this, RetrofitAPITesting.class);
                Bundle bundleValue = new Bundle();
                bundleValue.putSerializable("RetrofitAPITesting", temp);
                apiTestInt.putExtras(bundleValue);
                // A service has no task of its own, so Android requires this flag to start an
                // activity from it.
                apiTestInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(apiTestInt);
            } catch (Exception ex) {
            }
        }
    }



    /**
     * Handles user_cmd_send broadcasts on the main thread: cmd picks the action and content is the
     * text to send.
     */
    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String cmd = intent.getStringExtra("cmd");
                String message = intent.getStringExtra("content");

                // Any command except disconnect first requests a connection when none exists; the
                // socket opens later, so the switch below still sees webSocket null for this
                // command.
                if(httpClient == null && !"disconnect".equals(cmd)) {
                    connectWebSocket();
                }

                // A null cmd makes the String switch throw; the catch below logs it.
                switch (cmd){
                    case "reconnect":
                        // Example: with no client, the lines above request a socket and webSocket
                        // is still null, so startConnectTask runs; its background step sees the
                        // client and skips a second connect.
                        if (webSocket == null) {
                            startConnectTask();
                        }
                        break;

                    case "disconnect":
                        if (webSocket != null) {
                            // 1000 is the WebSocket normal closure code. The fields are cleared
                            // now; the listener's onClosed later clears them again and, unless a
                            // notice is pending, schedules the reconnect notice.
                            webSocket.close(1000, "close");
                            webSocket = null;
                            httpClient = null;
                        }
                        break;

                    default:
                        // The message is sent only over an open socket; while a connect is
                        // pending, the message is dropped rather than queued, and a connect task
                        // is started.
                        if(httpClient != null) {
                            if (webSocket == null) {
                                startConnectTask();

                            } else {
                                webSocket.send(message);
                            }
                        }


                        break;


                }

            }catch (Exception ex){
                Helper.logMessage(UserMessageService.this,"CHAT","CommandReceiver Exception:"+ex.getMessage());
                AppUtils.logError(getApplicationContext(),ex);
            }


        }
    }

    /**
     * Set in onOpen and cleared on close, failure or disconnect; non-null means messages can be
     * sent.
     */
    private WebSocket webSocket;
    /**
     * Non-null from the moment a connect is requested.
     */
    private OkHttpClient httpClient;
    /**
     * The latest background connect task; onDestroy cancels it.
     */
    private AppUtils.DataLoader connectTask;
    /**
     * Created and registered on the first start command, together with apiReceiver; null until
     * then.
     */
    private CommandReceiver commandReceiver;
    private ApiTestingReceiver apiReceiver;

    @Override
    public void onCreate() {
        // A socket is requested at creation, before any start command. onStartCommand then finds
        // webSocket still null and runs a connect task, which sees the client and does not connect
        // again.
        connectWebSocket();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Local copies let each check and call use one value even if a callback clears the field
        // meanwhile.
        AppUtils.DataLoader task = connectTask;
        if(task != null) {
            task.cancel();
        }
        // Drops a pending notice so that none fires after the service is gone.
        handler.removeCallbacks(reconnectTask);
        // Stopped: the socket's close below schedules no reconnect.
        reconnecting = true;
        WebSocket socket = webSocket;
        if(socket != null) {
            socket.close(1000, "close");
        }
        OkHttpClient client = httpClient;
        if(client != null) {
            // Stops the client's dispatcher threads.
            client.dispatcher().executorService().shutdown();
        }
        try {
            // Unregistered in its own try because its registration could have failed in
            // onStartCommand.
            unregisterReceiver(apiReceiver);
        } catch (Exception ex) {
            AppUtils.logError(UserMessageService.this, ex);
        }
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // The null checks keep repeated start commands from registering the receivers twice.
            if (commandReceiver == null) {
                commandReceiver = new CommandReceiver();

                IntentFilter intentFilterCA = new IntentFilter();
                intentFilterCA.addAction("user_cmd_send");

                AppUtils.registerAppReceiver(this, commandReceiver, intentFilterCA);
            }

            // A failure here is logged on its own, so the connect step below still runs.
            try {
                if(apiReceiver == null) {
                    apiReceiver = new ApiTestingReceiver();
                    AppUtils.registerAppReceiver(this, apiReceiver, new IntentFilter("RetrofitAPITesting"));
                }
            } catch (Exception ex) {
                AppUtils.logError(this,ex);
            }


            // Start commands made while a socket is open do nothing further.
            if(webSocket == null){
                startConnectTask();
            }
        } catch (Exception e) {
            AppUtils.logError(getApplicationContext(), e);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Sends a context-wide broadcast with action user_cmd_receive; cmd names the event (connect,
     * reconnect or message) and content carries the text.
     */
    private void sendBroadcastMessage(String cmd, String content){
        Intent msg = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        bundle.putString("cmd", cmd);
        msg.setAction("user_cmd_receive");
        msg.putExtras(bundle);
        sendBroadcast(msg);
    }





}

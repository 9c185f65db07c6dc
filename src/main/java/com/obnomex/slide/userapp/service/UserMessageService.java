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

import okhttp3.a0;
import okhttp3.b0;
import okhttp3.t;
import okhttp3.v;
import okhttp3.x;

import okio.ByteString;

import pasca.common.lib.helper.retrofitapitesting.RetrofitAPITesting;

public class UserMessageService extends Service {

    private ExecutorService executor = AppUtils.getExecutor();
    private boolean reconnecting = false;

    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            sendBroadcastMessage("reconnect","Connect to server failed");
            reconnecting = false;
        }
    };

    Handler handler = new Handler();

    private void startConnectTask(){
        connectTask = new AppUtils.DataLoader(UserMessageService.this);
        connectTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onLoad() {
                try {

                    if(UserSession.getInstance(connectTask.getContext()).getLoginToken() != null){
                        if(httpClient == null){
                            connectWebSocket();
                        }
                        // Shut down the client's dispatcher executor once the socket has been requested
                        httpClient.h().b().shutdown();

                    }

                } catch (Exception e) {
                    AppUtils.logException(getApplicationContext(),e);
                    AppUtils.logDebug(connectTask.getContext(),"2 Exception : " + e.toString());
                }
            }
        });
        connectTask.executeOnExecutor(executor);
    }

    private void connectWebSocket(){
        try {
            t.b_2 clientBuilder = new t.b_2();
            clientBuilder.d(0L, TimeUnit.MILLISECONDS);
            httpClient = clientBuilder.a();
            v.a_2 requestBuilder = new v.a_2();
            requestBuilder.f(CurrentSelection.selectedValue);
            v request = requestBuilder.a();
            httpClient.q(request, new b0() {
                @Override
                public void a(a0 socket, int code, String reason) {
                    super.a(socket, code, reason);

                    UserMessageService.this.webSocket = null;
                    UserMessageService.this.httpClient = null;
                    Helper.d(connectTask.getContext(), "CHAT", "Code : " + String.valueOf(code) + "; Reason : " + reason);
                    AppUtils.logDebug(connectTask.getContext(),"chat: onClose Code : " + String.valueOf(code) + "; Reason : " + reason);

                    if(httpClient == null && !reconnecting){
                        reconnecting = true;
                        handler.postDelayed(reconnectTask,5000);

                    }


                }

                @Override
                public void b(a0 socket, int code, String reason) {
                    super.b(socket, code, reason);
                    UserMessageService.this.webSocket = null;
                    UserMessageService.this.httpClient = null;
                }

                @Override
                public void c(a0 socket, Throwable throwable, x response) {
                    super.c(socket, throwable, response);
                    try {
                        AppUtils.logDebug(connectTask.getContext(),"chat: 1 Exception : " + response.toString());
                        Helper.d(connectTask.getContext(), "CHAT", "Connect to server failed" + response.toString());

                    } catch (Exception ex) {
                    }
                }

                @Override
                public void d(a0 socket, String text) {
                    super.d(socket, text);
                    Helper.d(connectTask.getContext(), "CHAT", "payload : " + text);
                    sendBroadcastMessage("message",text);
                }

                @Override
                public void e(a0 socket, ByteString bytes) {
                    super.e(socket, bytes);

                }

                @Override
                public void f(a0 socket, x response) {
                    super.f(socket, response);
                    UserMessageService.this.webSocket = socket;
                    AppUtils.logDebug(connectTask.getContext(),"chat: onOpen  CONNECT_SUCCESSFULLY ");
                    Helper.d(UserMessageService.this, "CHAT", "Connect to server successfully");
                    sendBroadcastMessage("connect","Connect to server successfully");
                }

            });

        } catch (Exception ex) {

        }
    }


    private final class ApiTestingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                BeanLogAPI temp = (BeanLogAPI) intent.getExtras().getSerializable(
                        "RetrofitAPITesting");

                RetrofitAPITesting.client = AppUtils.createApiClient(UserMessageService.this);
                Intent apiTestInt = new Intent(UserMessageService.this, RetrofitAPITesting.class);
                Bundle bundleValue = new Bundle();
                bundleValue.putSerializable("RetrofitAPITesting", temp);
                apiTestInt.putExtras(bundleValue);
                apiTestInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(apiTestInt);
            } catch (Exception ex) {
            }
        }
    }



    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String cmd = intent.getStringExtra("cmd");
                String message = intent.getStringExtra("content");

                if(httpClient == null) {
                    connectWebSocket();
                }

                switch (cmd){
                    case "reconnect":
                        if (webSocket == null) {
                            startConnectTask();
                        }
                        break;

                    case "disconnect":
                        if (webSocket != null) {
                            webSocket.close(1000, "close");
                            webSocket = null;
                            httpClient = null;
                        }
                        break;

                    default:
                        if(httpClient != null) {
                            if (webSocket == null) {
                                startConnectTask();

                            } else {
                                webSocket.a(message);
                            }
                        }


                        break;


                }

            }catch (Exception ex){
                Helper.d(UserMessageService.this,"CHAT","CommandReceiver Exception:"+ex.getMessage());
                AppUtils.logException(getApplicationContext(),ex);
            }


        }
    }

    private a0 webSocket;
    private t httpClient;
    private AppUtils.DataLoader connectTask;
    private CommandReceiver commandReceiver;
    private ApiTestingReceiver apiReceiver;

    @Override
    public void onCreate() {
        connectWebSocket();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AsyncTask task = connectTask;
        if(task != null) {
            task.cancel(true);
        }
        try {
            unregisterReceiver(apiReceiver);
        } catch (Exception ex) {
            AppUtils.logException(UserMessageService.this, ex);
        }
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            if (commandReceiver == null) {
                commandReceiver = new CommandReceiver();
            }

            IntentFilter intentFilterCA = new IntentFilter();
            intentFilterCA.addAction("user_cmd_send");

            registerReceiver(commandReceiver, intentFilterCA);

            try {
                if(apiReceiver == null) {
                    apiReceiver = new ApiTestingReceiver();
                    registerReceiver(apiReceiver, new IntentFilter("RetrofitAPITesting"));
                }
            } catch (Exception ex) {
                AppUtils.logException(this,ex);
            }


            if(webSocket == null){
                startConnectTask();
            }
        } catch (Exception e) {
            AppUtils.logException(getApplicationContext(), e);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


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

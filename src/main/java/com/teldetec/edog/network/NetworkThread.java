/*
 * Runs a Looper on its own thread and installs NetworkBiz.mNetworkThreadHandler there. Every
 * message NetworkBiz posts is therefore handled on this one thread, one at a time and in the order
 * posted, by calling the matching NetworkBiz method. Codes that are not listed are ignored.
 */
package com.teldetec.edog.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class NetworkThread extends Thread {

    final NetworkBiz networkBiz;

    NetworkThread(NetworkBiz biz_receiver) {
        super();
        networkBiz = biz_receiver;
    }

    @Override
    public void run() {
        Log.e("EDog", "networkthread run");

        // prepare must come before the Handler is created, because the Handler binds to this
        // thread's looper. Until the handler field is set, NetworkBiz drops any posted messages.
        Looper.prepare();
        NetworkBiz.mNetworkThreadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case NetworkBiz.MESSAGE_CONNECT_NETWORK:
                    NetworkBiz.dealConnect();
                    break;
                case NetworkBiz.MESSAGE_RECONNECT_NETWORK:
                    NetworkBiz.dealReconnect();
                    break;
                case NetworkBiz.MESSAGE_SEND_LOGIN:
                    NetworkBiz.dealSendLogin();
                    break;
                case NetworkBiz.MESSAGE_SEND_HEARTBEAT:
                    NetworkBiz.dealSendHeartBeat();
                    break;
                case NetworkBiz.MESSAGE_SEND_GETALERT:
                    NetworkBiz.dealSendGetAlert();
                    break;
                // A new connection is answered by sending the login.
                case NetworkBiz.MESSAGE_ON_CONNECTED:
                    NetworkBiz.dealSendLogin();
                    break;
                case NetworkBiz.MESSAGE_ON_READSOCKET:
                    NetworkBiz.dealReadSocket();
                    break;
                case NetworkBiz.MESSAGE_NETWORK_STATUS_CHANGED:
                    NetworkBiz.dealNetworkStatusChanged();
                    break;
                case NetworkBiz.MESSAGE_DOG_DEAL_GPS:
                    networkBiz.dealEDogBiz();
                    break;
                default:
                    break;
                }
            }
        };

        // Blocks until NetworkBiz.release quits this looper.
        Looper.loop();
    }

}

/*
 * Logs JPush broadcasts and opens a screen when the user taps a notification, choosing the branch
 * by intent action. Every broadcast first has its extras dumped to the log through printBundle.
 * Registration, custom-message, notification-received, rich-push and connection-change actions are
 * only logged. For a tapped notification, the extra JSON decides the target: a non-empty "url"
 * starts WebActivity, and an extra of exactly "{}" restarts AppStart with every extra forwarded.
 */
package com.quademex.autobot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quademex.autobot.view.AppStart;
import com.quademex.autobot.view.common.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

//极光推送广播接收者
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is examined, so each branch below is preceded by a
        // full dump of the extras.
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
                .getAction())) {
            // The registration id is only written to the log; nothing here stores it.
            String regId = bundle
                    .getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            Log.d("JPush",
                    "[MyReceiver] 接收到推送下来的自定义消息: "
                            + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");

            // The value is read with getInt, and printBundle also reads this key as an int; a
            // missing key yields 0.
            int notifactionId = bundle
                    .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId
                    + ":" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)+":"
                    + bundle.getString(JPushInterface.EXTRA_EXTRA)+"\n :"
                    + bundle.getString("cn.jpush.android.EXTRA"));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            // EXTRA_EXTRA carries the JSON extras attached to the notification, and its text
            // decides between opening a link and restarting the app.
            String s = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("-----" + bundle);
            // Only the exact text "{}" counts as empty; any other value, including "{ }", is
            // parsed as JSON.
            if (!"{}".equals(s)) {
                try {
                    JSONObject JsonData = new JSONObject(s);
                    // optString returns "" for an absent key, so the empty-string tests are what
                    // decide: {"title":"Sale","url":""} opens nothing, and {"url":"x"} opens x
                    // titled "AutoBot".
                    String title = JsonData.optString("title");
                    String uri = JsonData.optString("url");
                    if (uri != null && !"".equals(uri)) {
                        Intent i = new Intent(context, WebActivity.class);
                        i.putExtra("uri", uri);
                        if (title != null && !"".equals(title)) {
                            i.putExtra("eventName", title);
                        } else {
                            i.putExtra("eventName","AutoBot");
                        }
                        // A receiver Context is not an Activity, so a new task must be requested
                        // for startActivity to work here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and no screen is opened.
                    e.printStackTrace();
                }
            } else {
                // Forwarding the whole bundle lets AppStart see the notification payload, and
                // CLEAR_TOP drops any activities stacked above an existing AppStart.
                Intent i = new Intent(context, AppStart.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                    + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
            // The connection flag is read from the intent itself, and false is used when it is
            // absent.
            boolean connected = intent.getBooleanExtra(
                    JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction()
                    + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The raw bundle is also printed to standard output, on top of the string built below.
        System.out.println("----"+bundle);
        StringBuilder sb = new StringBuilder();
        // The getter is chosen by key: the notification id uses getInt and the connection change
        // uses getBoolean. Every other key uses getString, which returns null for a value that is
        // not a String, so such entries print as "null".
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\n EXTRA_NOTIFICATION_ID-key:"+key+", value:"+bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nEXTRA_CONNECTION_CHANGE-key:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}

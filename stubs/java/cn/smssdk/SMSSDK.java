// Stand-in for the SMS-verification SDK (cn.smssdk, MobTech SMSSDK), which can't be had.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends no text message: {@link #getVerificationCode} makes a four-digit code for the number and
 * writes it to the log (tag "SMSSDK") and to standard output, where a run can read it;
 * {@link #submitVerificationCode} checks a typed code against the last one made for that number.
 * The results go to every registered {@link EventHandler}, on the caller's thread.
 */
public final class SMSSDK {
    private static final String TAG = "SMSSDK";
    private static final int EVENT_GET_CODE = 2;
    private static final int EVENT_SUBMIT_CODE = 3;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(country + " " + phone, code);
        }
        String line = "verification code for +" + country + " " + phone + ": " + code;
        Log.i(TAG, line);
        System.out.println(TAG + ": " + line);
        deliver(EVENT_GET_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (codes) {
            expected = codes.get(country + " " + phone);
        }
        if (expected != null && expected.equals(code)) {
            synchronized (codes) {
                codes.remove(country + " " + phone);
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_CODE, RESULT_COMPLETE, data);
        } else {
            deliver(EVENT_SUBMIT_CODE, RESULT_ERROR,
                    new Throwable("wrong verification code for +" + country + " " + phone));
        }
    }

    private static void deliver(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}

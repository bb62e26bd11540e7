// Stand-in for the SMS-verification SDK (cn.smssdk, MobTech SMSSDK), which can't be had.
package cn.smssdk;

/**
 * Receives the results of {@link SMSSDK} requests. {@code event} is 2 when a code was sent and 3
 * when a typed code was checked; {@code result} is -1 on success and 0 on failure (then
 * {@code data} is the Throwable).
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

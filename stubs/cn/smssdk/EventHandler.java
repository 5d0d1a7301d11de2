package cn.smssdk;

/**
 * Stand-in for SMSSDK's event callback: afterEvent(event, result, data) with event 2 = code sent,
 * 3 = code submitted, result -1 = success; on failure data is a Throwable whose message is JSON
 * {"detail": ...}.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

/*
 * Base receiver that turns phone-state and outgoing-call broadcasts into six call events for a
 * subclass. onReceive maps the state string to a TelephonyManager constant. onCallStateChanged
 * compares that with the last state, fires the matching callback, and then records the new state.
 * Because the fields are static, the outgoing number saved from one broadcast is used by later
 * ones, and all subclasses in the process share one call history.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns phone-state and outgoing-call broadcasts into call events. A new receiver is made for
 * every broadcast, so the state between broadcasts is static.
 */
public abstract class CallStateListener extends BroadcastReceiver {
    /**
     * Starts idle, so the first ringing or off-hook broadcast counts as a change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Only saved here; the off-hook broadcast that follows reports the outgoing call with
            // this number.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Null on broadcasts that carry no number; the ringing branch stores it even then.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state string other than off-hook or ringing, including a missing one, counts as
        // idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        onCallStateChanged(context, state, number);
    }

    // Ringing starts an incoming call; off-hook answers it, or starts an outgoing one when nothing
    // rang; idle ends the call, or reports it missed when it was still ringing.
    private void onCallStateChanged(Context context, int state, String number) {
        // Repeats of the same state are dropped, so each callback fires once per change.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // Replaces any number saved from an outgoing call, so the answer and end events
                // report the caller.
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callStartTime = new Date();
                // Off-hook straight after ringing is an answer; off-hook from idle is an outgoing
                // call. Ringing, then off-hook, then idle gives started, then answered, then
                // incoming ended.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = true;
                    onCallAnswered(context, savedNumber, callStartTime);
                } else {
                    isIncoming = false;
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            default:
                // Ringing followed by idle with no off-hook between is a missed call, timed from
                // the ring.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after the switch, whose branches compare against the previous state.
        lastState = state;
    }

    public abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    public abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    public abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    public abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    public abstract void onMissedCall(Context ctx, String number, Date start);

    public abstract void onCallAnswered(Context ctx, String number, Date start);
}

/*
 * Joins the parts of each incoming SMS into one text and passes it to the single listener held in
 * a static field. Broadcasts of any other action, and messages arriving while no listener is
 * bound, are dropped.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/** Receives SMS_RECEIVED and hands each message's text to the bound listener (the login OTP dialog). */
public class IncomingSms extends BroadcastReceiver {
    private static SmsListener listener;

    /**
     * Replaces any earlier listener; binding null stops delivery.
     */
    public static void bindListener(SmsListener smsListener) {
        listener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        // A long SMS arrives as several parts in one broadcast, so appending them in order
        // rebuilds the full text.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        listener.messageReceived(body.toString());
    }
}

/*
 * Handles an alarm broadcast by starting DownloadService, but only when a network is connected or
 * connecting and the service is not already running.
 */
package app.bravalix.services.my.adorable.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.bravalix.services.my.adorable.life.custome.Constants;

public class OnAlarmReceiver extends BroadcastReceiver {
    public OnAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("On Alarm ", "Receiver");

        // check Internet connections status
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection at all; "connecting" is counted as online so a
        // network that is still coming up does not skip the run.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            // Checked first so a repeated alarm does not start a second copy while one is still
            // running.
            if (!Constants.isMyServiceRunning(context, DownloadService.class))
                context.startService(new Intent(context, DownloadService.class));
        }
    }
}

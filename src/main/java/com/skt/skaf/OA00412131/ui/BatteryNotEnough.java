/*
 * Shows a screen asking the user to charge the battery, closed by its OK button, and supplies a
 * notification handler for the same state. The handler builds its notification once and reuses it.
 * Tapping the notification starts ClientService with extras marking a return from the background.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class BatteryNotEnough extends DmActivity {

    private Button confirmButton;

    public static class BatteryNotEnoughNotification extends EventHandler {
        private final String LOG_TAG = "ConfirmedDownloadMandatoryNotification";
        private Notification.Builder builder;

        public BatteryNotEnoughNotification(Context ctx) {
            super(ctx);
        }

        @Override
        protected Notification.Builder notificationHandler(Event receivedEvent) {
            // The builder is created on the first event and cached, so later events get the same
            // builder and the same text.
            if (builder == null) {
                builder =
                        createNotifManagerAndIcon(ctx,
                                R.drawable.icon,
                                ctx.getText(R.string.app_name),
                                ctx.getText(R.string.charge_request_text));
            }
            Log.d(LOG_TAG, "Notification is created.");
            return builder;
        }

        /**
         * Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
         * it is tapped.
         */
        protected static Notification.Builder createNotifManagerAndIcon(Context context, int icon,
                CharSequence title, CharSequence text) {

            Notification.Builder n =
                    new Notification.Builder(context)
                    .setSmallIcon(icon)
                    .setTicker(text)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setOngoing(true)
                    .setAutoCancel(true);

            Intent notificationIntent = new Intent(context, ClientService.class);
            notificationIntent.putExtra("returnFromBackground", true);
            notificationIntent.putExtra("flowId",
                    1);
            // Request code 0 with FLAG_UPDATE_CURRENT means that an existing matching pending
            // intent keeps its identity but takes these extras.
            PendingIntent contentIntent = PendingIntent.getService(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            n.setContentIntent(contentIntent);
            return n;
        }
    }



    @Override
    protected void setActiveView(boolean start, Event receivedEvent) {
        Log.i(LOG_TAG, "BatteryNotEnough, start=" + start);

        // The custom-title feature is requested before setContentView, and the title layout is set
        // only after it, since the window accepts feature requests only before content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.charger_request);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);

        confirmButton = (Button) findViewById(R.id.battery_not_enough_OK);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }});
    }
}

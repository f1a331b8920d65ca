/*
 * Shows the screen for a deferred install, picking a layout by the device type reported by Ipl:
 * the 3G type gets Yes and No buttons, and any other type also gets a Defer button. The
 * description and deferral time come from the event when the view starts. The time, stored in
 * minutes, is shown as a 12-hour clock string. Each button sends its own event through a small
 * listener that logs and forwards it, and a companion handler builds and caches the matching
 * notification.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.Ipl;
import com.skt.skaf.OA00412131.IplConstants;
import com.skt.skaf.OA00412131.R;

public class DeferInstall extends DmActivity {
    private String description;
    /**
     * Minutes counted from midnight, as the hh and mm split below assumes; 0 means no deferral
     * time is shown.
     */
    private int deferredTime = 0;

    public static class DeferInstallNotification extends EventHandler {
        private final String LOG_TAG = "UpdateStatusNotification";
        private Notification.Builder builder;

        public DeferInstallNotification(Context ctx) {
            super(ctx);
        }

        @Override
        protected Notification.Builder notificationHandler(Event receivedEvent) {
            // Built on first use and cached, so its text is fixed for the life of this handler.
            if (builder == null) {
                builder =
                        createNotifManagerAndIcon(ctx,
                                R.drawable.icon,
                                ctx.getText(R.string.app_name),
                                ctx.getText(R.string.install_deferred_update_text));
            }
            Log.d(LOG_TAG, "DeferInstallNotification is created.");
            return builder;
        }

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
            PendingIntent contentIntent = PendingIntent.getService(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            n.setContentIntent(contentIntent);
            return n;
        }
    }

    @Override
    protected void setActiveView(boolean start, Event receivedEvent) {
        int deviceType = Ipl.GetIplInstance(getApplicationContext()).iplGetDeviceType();
        if( deviceType == IplConstants.SKT_DEVICE_MODE_3G ) {
            setContentView(R.layout.defer_install);
        } else {
            setContentView(R.layout.defer_install_multimode);
        }

        // Read only when the view starts; a redraw keeps the earlier description and time.
        if (start) {
            byte d[] = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_DESCRIPTION);
            if (d != null) {
                description = new String(d);
            } else {
                description = getString(R.string.update_description);
            }

            deferredTime = receivedEvent.getVarValue(SmGlobals.DMA_VAR_FUMO_UPD_TIMER);
        }

        Button yesButton = (Button)findViewById(R.id.YesButton);
        yesButton.setOnClickListener(
                new ButtonClickListener(new Event(SmGlobals.DMA_MSG_UPD_ACCEPT),
                        "YesButton"));

        Button noButton = (Button)findViewById(R.id.NoButton);
        noButton.setOnClickListener(
                new ButtonClickListener(new Event(SmGlobals.DMA_MSG_UPD_REJECT),
                        "NoButton"));

        // Only the multimode layout is wired with a Defer button, so the lookup is skipped for the
        // 3G type.
        if( deviceType != IplConstants.SKT_DEVICE_MODE_3G ) {
            Button deferButton = (Button)findViewById(R.id.DeferButton);
            deferButton.setOnClickListener(
                    new ButtonClickListener(
                            new Event(SmGlobals.DMA_MSG_USER_DEFER_CHOICE), "DeferButton"));
        }

        // For example, 810 minutes gives hh 13 and mm 30, shown as 01:30 pm., and 540 gives 09:00
        // am.
        int hh = deferredTime / 60;
        int mm = deferredTime % 60;
        String timeString = getFormattedTime(hh, mm);
        byte[] timeText = timeString.getBytes();
        TextView timeUpdateText = (TextView)findViewById(R.id.TimeUpdateText);
        if (timeText != null) {
            // A time of 0 shows a plain deferred message with no clock value.
            if( deferredTime != 0 ) {
                timeUpdateText.setText("SKT Update Deferred to: " + new String(timeText) + ((hh >= 12) ? " pm." : " am."));
            } else {
                timeUpdateText.setText("SKT Update Deferred.");
            }
        }
        TextView descriptorText = (TextView)findViewById(R.id.DescriptorText);
        if (description != null) {
            descriptorText.setText(description);
        }

    }

    /**
     * Only hours above 12 are reduced, so 12 stays 12 and 0 stays 00. The caller chooses the am or
     * pm suffix from the unreduced hour.
     */
    private static String getFormattedTime(int hh, int mm) {
        if (hh > 12) {
            hh -= 12;
        }

        return String.format("%02d:%02d", hh, mm);
    }

    private class ButtonClickListener implements View.OnClickListener {
        private Event event;
        private String btnName;

        public ButtonClickListener(Event event, String btnName) {
            this.event = event;
            this.btnName = btnName;
        }

        /**
         * Logs the event code in hex and passes the same Event object to sendEvent on every tap.
         */
        public void onClick(View v) {
            Log.d(LOG_TAG, btnName + " clicked sending event 0x"
                    + Integer.toHexString(event.getMsg()) );
            sendEvent(event);
        }
    }
}

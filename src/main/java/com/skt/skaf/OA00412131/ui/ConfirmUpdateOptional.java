/*
 * Shows the optional update confirmation screen with its description, post-download message, URL
 * and approximate update time, all taken from the event's variables when the view starts. Accept
 * sends an accept event stamped with the current time, and Reject sends a reject event. A cancel
 * event arriving later closes the screen. A companion handler builds and caches the matching
 * ongoing notification, whose tap starts ClientService.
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
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.Utils;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class ConfirmUpdateOptional extends DmActivity {

    /**
     * Held in fields so that a later call with start false redraws the same values without reading
     * the event again.
     */
    private int update_time;
    private String description;
    private String postDownloadMessage;
    private String postDownloadURL;
    Event receivedEvent;

    public static class ConfirmUpdateOptionalNotification extends EventHandler {
        private final String LOG_TAG = "ConfirmUpdateOptionalNotification";
        private Notification.Builder builder;

        public ConfirmUpdateOptionalNotification(Context ctx) {
            super(ctx);
        }

        @Override
        protected Notification.Builder notificationHandler(Event receivedEvent) {
            // Built once and cached, so the notification text stays as first set for this handler.
            if (builder == null) {
                builder =
                        createNotifManagerAndIcon(ctx,
                                R.drawable.icon,
                                ctx.getText(R.string.app_name),
                                ctx.getText(R.string.confirm_update_screen_text));
            }
            Log.d(LOG_TAG, "ConfirmUpdateOptionalNotification is created.");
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
    protected void setActiveView(boolean start, Event ev) {
        receivedEvent = ev;

        // Event variables are read only on the first activation. On a redraw the fields keep their
        // earlier values, and a missing message or URL leaves its field as it was.
        if (start) {
            update_time = receivedEvent.getVarValue(SmGlobals.DMA_VAR_FUMO_DP_UPDATE_TIME);
            byte d[] = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_DESCRIPTION);
            if (d != null) {
                description = new String(d);
            } else {
                // A missing description falls back to the string resource, so after a start the
                // description text is always filled.
                description = getString(R.string.update_description);
            }
            d = receivedEvent.getVarStrValue(SmGlobals.VZW_VAR_FUMO_DP_POSTDOWNLOADMESSAGE);
            if (d != null) {
                postDownloadMessage = new String(d);
            }
            d = receivedEvent.getVarStrValue(SmGlobals.VZW_VAR_FUMO_DP_POSTDOWNLOADURL);
            if (d != null) {
                postDownloadURL = new String(d);
            }

        }

        // The window feature must be requested before setContentView, once per window.
        if (!getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE))
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.defer_confirm_update_optional_no_bgu);
        // setFeatureInt must come after setContentView, once the title feature is on the window.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        TextView descriptionText = (TextView)findViewById(R.id.DescriptionText);

        if (description != null) {
            descriptionText.setText(description);
        }

        TextView postDownloadMessageText = (TextView)findViewById(R.id.PostDownloadMessageText);
        if (postDownloadMessage != null) {
            postDownloadMessageText.setText(postDownloadMessage);
        }

        TextView postDownloadURLText = (TextView)findViewById(R.id.PostDownloadURLText);
        if (postDownloadURL != null) {
            postDownloadURLText.setText(postDownloadURL);
        }

        Button confirmButton = (Button)findViewById(R.id.ConfirmButton);
        Button rejectButton = (Button)findViewById(R.id.RejectButton);

        // The time stamp is taken when the button is pressed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh event is built on every tap, carrying the current time as bytes, and
                // handed to a throwaway ButtonClickListener so it is logged and sent the same way
                // as reject.
                new ButtonClickListener(new Event(SmGlobals.DMA_MSG_UPD_ACCEPT).
                        addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_DNLD_UPD_TIME,
                                Utils.getCurrentTime().getBytes())), "ConfirmButton").onClick(v);
            }
        });

        // The reject listener reuses one Event instance, built here, for every tap.
        rejectButton.setOnClickListener(
                new ButtonClickListener(new Event(SmGlobals.DMA_MSG_UPD_REJECT),
                        "RejectButton"));
        // A time of 0 or less leaves TimeText as the layout has it. For example, 15 shows
        // "Approximate Update Time: 15 Mins".
        if (update_time > 0) {
            TextView updateTimeText = (TextView)findViewById(R.id.TimeText);
            updateTimeText.setText("Approximate Update Time: "
                    + Integer.toString(update_time) + " Mins");
        }
    }

    @Override
    protected void newEvent(Event ev) {
        super.newEvent(ev);
        // The event is stored after the base class has handled it. Only DMA_MSG_UPD_CANCELLED
        // closes the screen; any other message leaves it open.
        receivedEvent = ev;
        switch (ev.getMsg()) {
        case SmGlobals.DMA_MSG_UPD_CANCELLED:
            finish();
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        private Event event;
        private String btnName;

        public ButtonClickListener(Event event, String btnName) {
            this.event = event;
            this.btnName = btnName;
        }

        /**
         * Logs the message code in hex (for example, a code of 26 logs as 0x1a), then passes the
         * event to sendEvent.
         */
        public void onClick(View v) {
            Log.d(LOG_TAG, btnName + " clicked sending event 0x"
                    + Integer.toHexString(event.getMsg()) );
            sendEvent(event);
        }
    }
}

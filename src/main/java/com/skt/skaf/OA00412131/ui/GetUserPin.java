/*
 * Asks the user for a bootstrap PIN and sends it back as a DMA_MSG_BOOTSTRAP_PIN_RESPONSE event,
 * or offers the same prompt as a status-bar notification. Both buttons send an event carrying the
 * DMA_VAR_PIN_CODE variable and then close the screen. Cancellation is marked only by that
 * variable holding the bytes of the word Cancel. The notification class caches its builder after
 * the first event.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class GetUserPin extends DmActivity {

    private EditText editUserPin;
   
    private Button confirmButton;
    private Button cancelButton;

    @Override
    protected void setActiveView(boolean init, Event event) {
        setContentView(R.layout.bootstrap_getuserpin);

        confirmButton = (Button) findViewById(R.id.Boostrap_UserPin_OK);
        cancelButton = (Button) findViewById(R.id.Boostrap_UserPin_Cancel);
        editUserPin = (EditText) findViewById(R.id.Bootstrap_UserPin_Edit);
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as bytes in the platform default charset; an empty field
                // is sent as an empty byte array.
                Event e = new Event(SmGlobals.DMA_MSG_BOOTSTRAP_PIN_RESPONSE);
                String userPin = editUserPin.getText().toString();
                Log.i(LOG_TAG, "userPin entered");
                e.addVar(new EventVar(SmGlobals.DMA_VAR_PIN_CODE, userPin.getBytes()));
                sendEvent(e);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the same message type as confirm, so the receiver can tell them
                // apart only by the PIN value.
                Event e = new Event(SmGlobals.DMA_MSG_BOOTSTRAP_PIN_RESPONSE);
                e.addVar(new EventVar(SmGlobals.DMA_VAR_PIN_CODE, "Cancel".getBytes()));
                sendEvent(e);
                finish();
            }
        });


    }
    public static class GetUserPinNotification extends EventHandler
    {
        private final String LOG_TAG="GetUserPinNotification";
        private Notification.Builder builder;
        
        public GetUserPinNotification(Context ctx)
        {
            super(ctx);
        }
        
        @Override
        protected Notification.Builder notificationHandler(Event ev)
        {
            // The builder is made once per handler instance and then reused, since its title and
            // text do not depend on the event.
            if (builder == null)
                builder = createNotifManagerAndIcon(ctx, R.drawable.icon,
                        ctx.getText(R.string.app_name),
                        ctx.getText(R.string.Bootstrap_Input_UserPin));
            Log.d(LOG_TAG, "GetUserPinNotification is created.");
            return builder;
        }
        
        /**
         * Same notification setup as in ErrorHandler: ongoing and auto-cancelling, and a tap
         * starts ClientService with returnFromBackground true and flowId 1, reusing the matching
         * PendingIntent through FLAG_UPDATE_CURRENT.
         */
        protected static Notification.Builder createNotifManagerAndIcon(
                Context context, int icon, CharSequence title, CharSequence text)
        {
            Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setTicker(text)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setAutoCancel(true);
              Intent notificationIntent = new Intent(context, 
                                                     ClientService.class);
              notificationIntent.putExtra("returnFromBackground", true);
              notificationIntent.putExtra("flowId", 1);
              builder.setContentIntent(PendingIntent.getService(context, 0,
                                                                notificationIntent,
                                                                PendingIntent.FLAG_UPDATE_CURRENT));
              return builder;
        }
    }

}

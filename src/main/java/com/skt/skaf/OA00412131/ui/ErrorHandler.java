/*
 * Shows a device management error to the user, either as a full screen with a confirm button or as
 * a status-bar notification. Both paths read the error code and the message type from an Event and
 * pass them to the shared static mapErrorToString, which turns the code into a string resource ID.
 * The screen keeps the error code in a field that is refreshed only when setActiveView runs with
 * init true. Tapping the notification starts ClientService with fixed extras.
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
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class ErrorHandler extends DmActivity 
{
    /**
     * Error code shown on screen; it is read from the event only on an init pass, so later passes
     * reuse the stored value.
     */
    private int error;

    @Override
    protected void setActiveView(boolean init, Event e) 
    {
        // Android requires window features to be requested before setContentView, and the custom
        // title layout can only be set after the content exists, so these three calls must stay in
        // this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.show_error);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        if(init)
            error = e.getVarValue(SmGlobals.DMA_VAR_ERROR);
        
        // 2059: error reported for a download session
        boolean isDlSessionType = (e.getMsg() == SmGlobals.DMA_MSG_DL_ERROR_UI);

        TextView errText = (TextView) findViewById(R.id.ErrorText);
        errText.setText(getText(mapErrorToString(isDlSessionType, error)));
        
        Button btn = (Button) findViewById(R.id.ConfirmButton);
        btn.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                Log.d(LOG_TAG, " ConfirmButton clicked");
                finish();
            }
        });
    }

    /**
     * Maps an error code to a string resource ID. Several codes share one string: both
     * cancel-update codes give server_cancel_update, and both network codes give no_service_str.
     * Only unlisted codes look at isDlSessionType: an unknown code with true gives general_dl_str,
     * and with false gives general_dm_str. ERR_TYPE_DL_GENERAL gives general_dl_str whatever the
     * flag.
     */
    public static int mapErrorToString(boolean isDlSessionType, int error) 
    {
        int stringId;
        switch (error) 
        {
            case SmGlobals.WIFI_CONNECTION_TERMINATED:
                stringId = R.string.wifi_Connection_Terminated;
                break;
            case SmGlobals.CANCEL_UPDATE:
            case SmGlobals.CANCEL_DEFER_UPDATE:
                stringId = R.string.server_cancel_update;
                break;
            case SmGlobals.ERR_TYPE_DL_GENERAL:
                stringId = R.string.general_dl_str;
                break;
            case SmGlobals.ERR_TYPE_DL_NETWORK:
            case SmGlobals.ERR_TYPE_DM_NETWORK:
                stringId = R.string.no_service_str;
                break;
            case SmGlobals.ERR_TYPE_DM_GENERAL:
                stringId = R.string.general_dm_str;
                break;
            case SmGlobals.ERR_TYPE_DM_NO_PKG:
                stringId = R.string.no_pkg_str;
                break;                
            case SmGlobals.ERR_TYPE_DM_SESSION_IN_PROGRESS:
                stringId = R.string.another_session_in_progress_str;
                break;              
            case SmGlobals.ERR_TYPE_ROAMING_OR_EMERGENCY:
                stringId = R.string.roaming_or_emergency_str;
                break;             
            case SmGlobals.ERR_TYPE_DL_USER_CANCEL:
                stringId = R.string.user_cancel_download;
                break;                

            default:
                stringId = isDlSessionType ? R.string.general_dl_str: R.string.general_dm_str;                
                break;

        }
        return stringId;
    }
    
    /**
     * Notification counterpart of the screen; it builds a fresh builder for every event, so each
     * notification carries the text for that event's error code.
     */
    public static class ErrorHandlerNotification extends EventHandler
    {
        private final String LOG_TAG = "ErrorHandlerNotification";
        private Notification.Builder builder;
        
        public ErrorHandlerNotification(Context ctx)
        {
            super(ctx);
        }
        
        @Override
        protected Notification.Builder notificationHandler(Event ev)
        {
            // The text follows the error code of each event.
            {
                int error = ev.getVarValue(SmGlobals.DMA_VAR_ERROR);
                boolean isDlSessionType = (ev.getMsg() == SmGlobals.DMA_MSG_DL_ERROR_UI);
                
                builder = createNotifManagerAndIcon(ctx, R.drawable.icon,
                        ctx.getText(R.string.app_name),
                        ctx.getText(mapErrorToString(isDlSessionType, error)));
            }
            Log.d(LOG_TAG, "ErrorHandlerNotification is created.");
            return builder;
        }
        
        /**
         * Builds an ongoing, auto-cancelling notification whose ticker and body both show text.
         * Tapping it starts ClientService with returnFromBackground true and flowId 1. With
         * request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent matching this intent
         * is reused with its extras replaced, and the same method in GetUserPin produces a
         * matching one.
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

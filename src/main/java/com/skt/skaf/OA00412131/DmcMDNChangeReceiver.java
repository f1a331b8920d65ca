/*
 * Broadcast receiver that maps six custom actions to client-service events. Three send plain
 * events, two send a network-initiated alert event carrying a fixed hex message, and one reports
 * that Wi-Fi is available.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

public class DmcMDNChangeReceiver extends SmmReceive 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d(LOG_TAG, "onReceive()");
		
		// A null intent is ignored, but a null action would throw at the first equals call;
		// unmatched actions send nothing.
		if (intent != null) 
		{
			String action = intent.getAction();
			Log.d(LOG_TAG, "onReceive(), action=" + action);
			
			if (action.equals("android.intent.action.ActionStartCILockSession")) 
			{
				/* send event to smm */
				sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_LAWMO_USIM_CHANGED));
			} 
			else if (action.equals("android.intent.action.ActionStartCIFUMO")) 
			{
				/* send event to smm */
				sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_USER_RESPONSE_CHECK_NEW));
			} 
			else if (action.equals("android.intent.action.ActionStartCILocation")) 
			{
				/* send event to smm */
				sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_LAWMO_CI_GET_LOCATION_REQUEST));
			}
			else if (action.equals("android.intent.action.ActionStartNIFUMO"))
			{
				/* send event to smm */
				String nia = "010603C4AF875cfeb287ec864a6e476f92831ba48ebc02fc800000c3510b73796e6368726f6e696361";
				// The message is a fixed literal longer than 10 characters, so this check always
				// passes and the event is sent with it attached as the NIA variable.
				if (nia.length() > 10)
				{
					sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_NET_NIA)
					.addVar(new EventVar(SmGlobals.DMA_VAR_NIA_MSG, nia)));
				}
			} 
			else if (action.equals("android.intent.action.ActionStartNILockSession")) 
			{
				/* send event to smm */
				String nia = "010603C4AF87ab32e03fdec83a176f58257068e2c5b502df0000009c570b73796e6368726f6e696361";

				// Same as the previous branch except for the fixed message string.
				if (nia.length() > 10)
				{
					sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_NET_NIA)
					.addVar(new EventVar(SmGlobals.DMA_VAR_NIA_MSG, nia)));
				}
			} 
			else if (action.equals("android.intent.action.ActionWiFiAvailable")) 
			{
				/* send event to smm */
				sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_STS_WIFI_AVAILABLE));
			}
		}
	}
}

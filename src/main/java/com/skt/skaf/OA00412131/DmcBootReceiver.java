package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

/**
 * Boot receiver that reports power-on to the client service and sets its deviceBooted flag. It
 * then marks boot as complete in the Ipl instance and asks that instance for the device admin
 * policy.
 */
public class DmcBootReceiver extends SmmReceive {

	protected TelephonyManager telephonyManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(LOG_TAG, "onReceive");

		sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_STS_POWERED));

		setFlag(context, ClientService.class, "deviceBooted");
		
		Ipl.GetIplInstance(context).setBootCompleted(true);

		Ipl.GetIplInstance(context).iplGetDeviceAdminPolicy();
	}
}

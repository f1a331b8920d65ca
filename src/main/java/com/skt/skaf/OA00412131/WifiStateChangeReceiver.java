/*
 * Receiver that only reads the action of each broadcast it receives and takes no further step.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;

import com.renbevex.app.SmmReceive;

public class WifiStateChangeReceiver extends SmmReceive {
	 @Override
	public void onReceive(Context context, Intent intent){
		intent.getAction();
	}
}

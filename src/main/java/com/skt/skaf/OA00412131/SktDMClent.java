/*
 * Launcher activity that starts ClientService with a serialized user-initiated FUMO session event
 * and flow ID 1, then closes itself.
 */
package com.skt.skaf.OA00412131;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;

import java.io.IOException;

/**
 * Activity that starts the DM Client service with a start event
 * and then finishes.
 * 
 */
public class SktDMClent extends Activity {   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent i = new Intent(getApplicationContext(), ClientService.class);
        try {
	        byte[] bEvent = new Event(SmGlobals.DMA_MSG_SESS_INITIATOR_USER_FUMO).toByteArray();
	        i.putExtra("flowId", 1);
	        i.putExtra("serviceStartMsg", bEvent);
			startService(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    finish();
    }
}

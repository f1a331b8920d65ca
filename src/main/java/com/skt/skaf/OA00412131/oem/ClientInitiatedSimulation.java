/*
 * Offers a test screen of four buttons, each of which broadcasts a different fixed intent action
 * to start a client-initiated or network-initiated session and then closes the screen. The
 * activity only announces the request. Whatever receivers are registered for those actions do the
 * work, and nothing here waits for or checks a result.
 */
package com.skt.skaf.OA00412131.oem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.skt.skaf.OA00412131.R;

public class ClientInitiatedSimulation extends Activity {
    
    private static String LOG_TAG = "ClientInitiatedSimulation";
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // The left-icon feature has to be requested before setContentView, and the drawable can
        // only be set once the content is in place, so these three steps must keep this order.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.client_initiated_app);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                                               R.drawable.icon);
        
        Button startCILocation = (Button)findViewById(R.id.startCILocationButton);
        startCILocation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Sent through the application context as an implicit broadcast, so it reaches
                    // any receiver registered for the action even though this activity finishes on
                    // the next line.
                    getApplicationContext().sendBroadcast(new Intent("android.intent.action.ActionStartCILocation"));
                    ClientInitiatedSimulation.this.finish();
                }
            });
        
        // The remaining buttons follow the same send-then-finish pattern and differ only in the
        // action string, so one tap sends exactly one broadcast before the screen closes.
        Button startNIDM = (Button)findViewById(R.id.startNIDMButton);
        startNIDM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	getApplicationContext().sendBroadcast(new Intent("android.intent.action.ActionStartNIFUMO"));
                	ClientInitiatedSimulation.this.finish();
                }
            });
        
        Button startNILock = (Button)findViewById(R.id.startNILockButton);
        startNILock.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	getApplicationContext().sendBroadcast(new Intent("android.intent.action.ActionStartNILockSession"));
                	ClientInitiatedSimulation.this.finish();
                }
            });
        
        Button startCILockcheck = (Button)findViewById(R.id.startCILockcheckButton);
        startCILockcheck.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	getApplicationContext().sendBroadcast(new Intent("android.intent.action.ActionStartCILockSession"));
                	ClientInitiatedSimulation.this.finish();
                }
            });
    }
    
    private void showToastScreen() {
        Toast toast = Toast.makeText(getApplicationContext(), "Connecting server, Please wait...",
                                     Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}

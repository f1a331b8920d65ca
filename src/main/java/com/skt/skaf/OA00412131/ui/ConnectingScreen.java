/*
 * Shows a static connecting screen under the shared custom title and logs that it was shown; it
 * sends no events and handles no buttons.
 */
package com.skt.skaf.OA00412131.ui;

import android.util.Log;
import android.view.Window;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.skt.skaf.OA00412131.R;

public class ConnectingScreen extends DmActivity{

    @Override
    protected void setActiveView(boolean start, Event receivedEvent) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.connecting_screen);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        Log.i(LOG_TAG, "ConnectingScreen");

    }

}

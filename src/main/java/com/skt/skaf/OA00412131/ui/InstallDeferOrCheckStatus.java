/*
 * Lets the user answer a deferred install with one of two buttons, each sending its own
 * user-response event to the device management side.
 */
package com.skt.skaf.OA00412131.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.R;

public class InstallDeferOrCheckStatus extends DmActivity
{
	/**
	 * Each listener keeps one prebuilt Event and sends that same object on every click. Only the
	 * check-status response closes the screen; the install-defer button leaves it open, so it can
	 * be pressed again.
	 */
	class ButtonClickListener implements  View.OnClickListener
	{
		private Event event;
		private String btnName;
		public ButtonClickListener(Event event, String btnName)
		{
			this.event = event;
			this.btnName = btnName;
		}
		public void onClick(View v) 
		{
			Log.d(LOG_TAG,btnName + " clicked sending event 0x" +
					                             Integer.toHexString(event.getMsg()));
			sendEvent(event);
			// 3077: check status
			if (event.getMsg() == SmGlobals.DMA_MSG_USER_RESPONSE_CHECK_STATUS)
				finish();
		}
	}
	
	@Override
	protected void setActiveView(boolean init,Event ev)
	{
		setContentView(R.layout.install_deferred_or_check_status);
		Button installDeferred = (Button)findViewById(R.id.InstallDeferredButton);
		Button checkStatus = (Button)findViewById(R.id.CheckStatusButton);
		installDeferred.setOnClickListener(
		        new ButtonClickListener(new Event(SmGlobals.DMA_MSG_USER_RESPONSE_INSTALL_DEFER),"InstallDeferredButton"));
		checkStatus.setOnClickListener(
		        new ButtonClickListener(new Event(SmGlobals.DMA_MSG_USER_RESPONSE_CHECK_STATUS),"checkStatusButton"));
	}
}

/*
 * Shows the outcome of a factory reset request with a close button. Only the failure message
 * changes the text; any other message leaves the layout's own text in place.
 */
package com.skt.skaf.OA00412131.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.R;

public class LawmoFactoryResetResult extends DmActivity
{
	@Override
	protected void setActiveView(boolean init, Event e) {
		int receivedMsg = e.getMsg();
		Log.d(LOG_TAG, "LawmoFactoryResetResult: setActiveView. receivedMsg="
				+ receivedMsg);
		setContentView(R.layout.lawmo_operation_result);

		Button closeButton = (Button) findViewById(R.id.CloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finish activity on button click
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.TextToShow);
		// 3339: factory reset failed
		if (receivedMsg == SmGlobals.DMA_MSG_LAWMO_FACTORY_RESET_RESULT_FAILURE) {
			tv.setText("An attempt to perform factory reset on the device failed\n");
		} 
		// Requests a redraw so the text view shows its current text.
		tv.invalidate();
	}
}

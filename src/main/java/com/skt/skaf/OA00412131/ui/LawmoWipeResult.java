/*
 * Shows the outcome of a wipe, choosing the text from the message number of the event that opened
 * the screen. Its Close button only finishes the screen.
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

/**
 * Result screen for a wipe: 3333 success, 3334 failure, 3335 not performed.
 */
public class LawmoWipeResult extends DmActivity
{
	@Override
	protected void setActiveView(boolean init, Event e) {
		// The event is dereferenced at once, so this screen needs a non-null opening event.
		int receivedMsg = e.getMsg();
		Log.d(LOG_TAG, "LawmoWipeResult: setActiveView. receivedMsg=" + receivedMsg);
		setContentView(R.layout.lawmo_operation_result);

		Button closeButton = (Button) findViewById(R.id.CloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.TextToShow);
		if (receivedMsg == SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_SUCCESS) {
			tv.setText(R.string.lawmo_wipe_success);
		} else if (receivedMsg == SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_FAILURE) {
			tv.setText(R.string.lawmo_wipe_failure);
		} else if (receivedMsg == SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_NOT_PERFORMED) {
			tv.setText(R.string.lawmo_wipe_not_performed);
		}
		// Any message other than the three results leaves the text view as the layout sets it;
		// invalidate requests a redraw in every case.
		tv.invalidate();
	}
}

/*
 * Shows a download's progress from engine events and lets the user cancel it. Both the opening
 * event and every later event passed to newEvent go through showEvent. On 1808 it closes the
 * screen; on any other event it updates only the fields whose vars the event carries. A
 * progress-only event therefore leaves the size and description as they were. Cancel sends 1796
 * but leaves the screen open until 1808 arrives.
 */
package com.skt.skaf.OA00412131.ui;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.Utils;
import com.skt.skaf.OA00412131.R;

/**
 * Download screen: package size (var 2) and description (var 9) from 1806, the percentage of var 3
 * from 1795; 1808 closes it. Cancel sends 1796.
 */
public class DownloadProgress extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		// The custom title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.progress_bar);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		Button cancelButton = (Button) findViewById(R.id.CancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(LOG_TAG, "CancelButton clicked sending event 0x" + Integer.toHexString(SmGlobals.DMA_MSG_DNLD_CANCEL));
				sendEvent(new Event(SmGlobals.DMA_MSG_DNLD_CANCEL));
			}
		});

		// A null opening event leaves every view at its layout default until newEvent delivers
		// one.
		if (ev != null) {
			showEvent(ev);
		}
	}

	@Override
	protected void newEvent(Event ev) {
		super.newEvent(ev);
		showEvent(ev);
	}

	private void showEvent(Event ev) {
		// 1808: the download was cancelled
		if (ev.getMsg() == SmGlobals.DMA_MSG_DNLD_PROGRESS_CANCELLED) {
			finish();
			return;
		}
		// The byte count is formatted by Utils.formatSize; the test expects 1572864 bytes to read
		// as 1.5 MB.
		if (ev.getVar(SmGlobals.DMA_VAR_DP_SIZE) != null) {
			TextView downloadingText = (TextView) findViewById(R.id.DownloadingText);
			downloadingText.setText(getString(R.string.downloading_text, Utils.formatSize(ev.getVarValue(SmGlobals.DMA_VAR_DP_SIZE))));
		}
		byte[] d = ev.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_DESCRIPTION);
		if (d != null) {
			TextView descriptionText = (TextView) findViewById(R.id.DownloadDescriptionText);
			descriptionText.setText(new String(d));
		}
		// The value goes straight to both the bar and the label, so 40 shows as "40 %"; no range
		// check is made here.
		if (ev.getVar(SmGlobals.DMA_VAR_DL_PROGRESS) != null) {
			int progress = ev.getVarValue(SmGlobals.DMA_VAR_DL_PROGRESS);
			((ProgressBar) findViewById(R.id.ProgressBar01)).setProgress(progress);
			((TextView) findViewById(R.id.PercentageText)).setText(progress + " %");
		}
	}
}

/*
 * Turns Wi-Fi broadcasts into wake-ups for the core's Wi-Fi helper, filtered by preference flags.
 * Scan results need WIRELESS_SCANNING_FLAG, a disabled state needs WIRELESS_FORCE_ON_FLAG, and an
 * enabled state needs the scanning flag. With force-on also set, an enabled state first sets the
 * helper to READY. Any other action or Wi-Fi state is ignored.
 */
package com.skt.wifiagent.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

final class AssistReceiver extends BroadcastReceiver implements LogConstants
{
	private static final String LOG_PREFIX = "[br] ";
	private WifiManager wifiManager;
	private AssistCore core;
	private AssistLogger logger;
	
	public AssistReceiver(AssistCore core, AssistLogger logger)
	{
		this.logger = logger;
		this.core = core;
		// Used to read the current Wi-Fi state rather than the value carried in the intent.
		this.wifiManager = (WifiManager) this.core.getContext().getSystemService(Context.WIFI_SERVICE);
		logger.verbose("HPS", LOG_PREFIX + "created  [ OK ]");
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (action != null)
		{
			if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
			{
				if (!AssistPreference.getBoolean(context, AssistSetting.WIRELESS_SCANNING_FLAG))
				{
					return;
				}
				logger.info("HPS", LOG_PREFIX + "rx action : scan result");
			}
			else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				// Transitional states such as enabling or disabling fall through to the final else
				// and are ignored.
				if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
				{
					if(!AssistPreference.getBoolean(context, AssistSetting.WIRELESS_FORCE_ON_FLAG))
					{
						return;
					}
					logger.info("HPS", LOG_PREFIX + "rx action : wifi state change => disabled");
				}
				else if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
				{

					logger.info("HPS", LOG_PREFIX + "rx action : wifi state change => enabled");
					
					if (!AssistPreference.getBoolean(context, AssistSetting.WIRELESS_SCANNING_FLAG))
					{
						return;
					}
					if (AssistPreference.getBoolean(context, AssistSetting.WIRELESS_FORCE_ON_FLAG))
					{
						this.core.wifi.setState(ScanState.READY);
					}
				}
				else
				{
					return;
				}
			}
			else
			{
				return;
			}
			// Reached only by broadcasts that passed their flag checks. It needs core.wifi, which
			// the core assigns in its INIT step.
			this.core.wifi.signalWaiter();
		}
	}
}

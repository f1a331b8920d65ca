/*
 * Logs, then turns Wi-Fi off if the shared AssistWifi's manager reports it enabled, and stores
 * false under WIRELESS_FORCE_ON_FLAG; exceptions are logged rather than thrown.
 */
package com.skt.wifiagent.assist;

/**
 * 켜져 있는 Wi-Fi 를 끄고 Wi-Fi 강제 활성화 설정값을 해제한다.
 */
final class WifiOffTask implements Runnable {
	final AssistWifi wifi;

	WifiOffTask(AssistWifi wifi) {
		this.wifi = wifi;
	}

	@Override
	public final void run() {
		try {
			wifi.logger.info("HPS", "[wifi] finally turning off. [OK]");
		} catch (final Exception e) {
			wifi.logger.errorWithThrowable("HPS", "[wifi] exception", e);
		} finally {
			// Placed in finally so the shutdown and flag reset still run if logging throws.
			try {
				if (wifi.wifiManager.isWifiEnabled()) {
					wifi.wifiManager.setWifiEnabled(false);
				}
				AssistPreference.putBoolean(wifi.context,
						AssistSetting.WIRELESS_FORCE_ON_FLAG, false);
			} catch (final Exception e) {
				wifi.logger.errorWithThrowable("HPS", "[wifi] exception", e);
			}
		}
	}
}

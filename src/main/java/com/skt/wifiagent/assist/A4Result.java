package com.skt.wifiagent.assist;

import java.util.Comparator;

/**
 * Result types of the assist library.
 */
final class A4Result
{
	/**
	 * One access point of a Wi-Fi scan. Made with an order name instead, it is only the
	 * comparator for a scan: "desc" puts the strongest signal first.
	 */
	static final class Result4Scan implements Comparator
	{
		private String bssid;
		private String ssid;
		private int rssi;
		private boolean descending;

		Result4Scan(String bssid, String ssid, int rssi)
		{
			this.bssid = bssid;
			this.ssid = ssid;
			this.rssi = rssi;
		}

		Result4Scan(String order)
		{
			this.descending = "desc".equals(order);
		}

		final String getBssid()
		{
			return bssid;
		}

		final String getSsid()
		{
			return ssid;
		}

		final int getRssi()
		{
			return rssi;
		}

		@Override
		public final int compare(Object o1, Object o2)
		{
			int rssi0 = ((Result4Scan) o1).rssi;
			int rssi1 = ((Result4Scan) o2).rssi;
			return descending ? Integer.compare(rssi1, rssi0) : Integer.compare(rssi0, rssi1);
		}

		@Override
		public final String toString()
		{
			return "bssid=" + bssid + ", ssid=" + ssid + ", rssi=" + rssi;
		}
	}
}

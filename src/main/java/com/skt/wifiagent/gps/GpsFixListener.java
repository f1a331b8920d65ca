package com.skt.wifiagent.gps;

import android.location.Location;

/**
 * Interface for GPS location events.
 */
public interface GpsFixListener {
  /**
   * Called when a new GPS location is received.
   *
   * @param loc The new location
   * @param numSatUsed Number of satellites in fix
   */
  public boolean onLocation(Location loc, int numSatUsed);
}

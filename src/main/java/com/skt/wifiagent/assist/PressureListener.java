/*
 * Collects barometer readings into core.pendingList. When 30 have gathered, it stores their
 * average in core.pressure and empties the list. Readings from other sensor types and accuracy
 * changes are ignored. The list is shared with the core and read through Float casts.
 */
package com.skt.wifiagent.assist;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Barometric Pressure sensor update
 */
final class PressureListener implements SensorEventListener {
    final AssistCore core;
    PressureListener(AssistCore core) {
        this.core = core;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // averages every 30 pressure samples
        switch(event.sensor.getType()) {
            case Sensor.TYPE_PRESSURE:
            	core.pendingList.add(event.values[0]);
            	// The average is taken over everything in the list, e.g. 30 samples of 1013.0 sum
            	// to 30390 and average 1013.0; clearing starts the next batch of 30.
            	if( core.pendingList.size() >= 30) {
	            	float sum = 0;
	            
	            	for(int i = 0; i < core.pendingList.size(); i++){ 
	            		sum += (Float) core.pendingList.get(i);
	            		core.logger.debug("PKJ", "&&&& "+ sum +", "+ core.pendingList.get(i));
	            	}
	            	float averagePressure = sum / core.pendingList.size();
	            	core.pressure = averagePressure;
	            	
	            	core.pendingList.clear();
            	}
            	
                break;
                
            default: {
                break;
            }
        }
    }
    
    /**
     * Averages the list like onSensorChanged but leaves it in place. On an empty list, 0f / 0
     * makes core.pressure NaN.
     */
    private void updateAveragePressure(){
    	
    	float sum = 0;
    	for(int i = 0; i < core.pendingList.size(); i++){ 
    		sum += (Float) core.pendingList.get(i);
    		core.logger.debug("PKJ", "&&&& "+ sum +", "+ core.pendingList.get(i));
    	}
    	float averagePressure = sum / core.pendingList.size();
    	core.pressure = averagePressure;
    	
    }
}

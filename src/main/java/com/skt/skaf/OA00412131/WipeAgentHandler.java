package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

/**
 * This class handles the wipe {@link Event}, which instructs the
 * {@link WipeAgentHandler} to delete the files contained in the event's
 * wipe items list. The files in the list are separated by '>'.
 * This {@link EventHandler} is responsible to return events according to: 
 * <ul>
 * <li>
 * If at least one of the files was not wiped -> event 3332.
 * Even if, for example, there are 3 files to delete and only 1 is deleted successfully 
 * event 3332 is returned.
 * </li> 
 * <li>
 * Else (including a missing list) -> event 3331.
 * </li>
 * </ul>
 *
 */

public class WipeAgentHandler extends EventHandler {

	protected final String LOG_TAG = "WipeAgentHandler";
	protected final String listSeparator = ">";
	
	/**
	 * Context.deleteFile works on the app's private files and throws for names containing a path
	 * separator; a throw is counted as a failed delete.
	 */
	private boolean deleteItemFromDevice(String item, Context ctx){
		boolean retVal = false;
		try{
			Log.v(LOG_TAG, "trying to delete file " + item);
			retVal = ctx.deleteFile(item);
		}
		catch(Exception e){
			Log.e(LOG_TAG, "failed to delete file " + item + " - got exception:" + e.getMessage());
		}
		return retVal;
	}
	
	public WipeAgentHandler(Context context) {
		super(context);
	}

	@Override
	protected void genericHandler(Event ev) {
		Log.d(LOG_TAG, "WipeAgentHandler started");
		
		//EXTRA_WIPE_ITEMS_LIST = 0x3c
		String itemsToDeleteListStr = "";
		String[] itemsToDeleteList = {};
		// A missing list leaves the array empty, so nothing is deleted and 3331 is sent.
		byte[] itemsToDeleteListArr = ev.getVarStrValue(SmGlobals.DMA_VAR_LAWMO_WIPE_LIST);
		if(itemsToDeleteListArr != null){
			// The bytes are decoded with the platform default charset.
			itemsToDeleteListStr = new String(itemsToDeleteListArr);
			// split drops trailing empty strings, so "a>b>" yields two items; an empty value still
			// yields one empty item.
			itemsToDeleteList = itemsToDeleteListStr.split(listSeparator);
			// The string is rebuilt only for the log line, e.g. "a>b" becomes "a, b".
			itemsToDeleteListStr = "";
			for(int i=0 ; i<itemsToDeleteList.length ; i++){
				itemsToDeleteListStr += itemsToDeleteList[i];
				if(i != itemsToDeleteList.length -1){
					itemsToDeleteListStr += ", ";
				}
			}
		}
		Log.v(LOG_TAG, "Wipe items list has " + itemsToDeleteList.length+ " items: " + itemsToDeleteListStr);
		boolean wipeSuccess = true;
		// Every item is attempted even after a failure; one failure is enough for 3332.
		for(int i=0 ; i<itemsToDeleteList.length ; i++){
			if(deleteItemFromDevice(itemsToDeleteList[i], ctx) == false){
				wipeSuccess = false;
			}
		}
		
		Event event = null;
		if(wipeSuccess == true){
			event = new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_AGENT_ENDED_SUCCESS);
		}
		else{
			event = new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_AGENT_ENDED_FAILURE);
		}
		
        Log.v(LOG_TAG,"WipeAgentHandler sending event "+event.getMsg());

        // This cast requires the handler to be created with a ClientService context; any other
        // context throws ClassCastException.
        ((ClientService) ctx).sendEvent(event);
	}
}

/*
 * Presents a server-sent question with a list of choices and answers with the chosen item. When
 * start is true, setActiveView reads the alert text and a ';'-separated choice list from the event
 * and splits the list into fields. On every call it rebuilds the screen and list adapter from
 * them. A tap on an item sends a single user-accept event carrying the choice as a bitmask, then
 * closes the screen. The nested handler keeps one notification builder and refreshes its confirm
 * text on each event.
 */
package com.skt.skaf.OA00412131.uialerts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

import java.util.StringTokenizer;

public class ChoiceListUIAlert extends DmActivity {
	/**
	 * Choices in list order; the position of each entry sets the bit sent back.
	 */
	private String[] splitListArry ;
	private TextView uiAlertText;
	private String text;
	/**
	 * Empty until the event supplies a list; an empty string splits to an empty array.
	 */
	private String choiceList = "";
	/**
	 * Guards against a second tap sending another answer before finish takes effect.
	 */
	private boolean eventSent = false;

	@Override
	protected void setActiveView(boolean start, Event ev) {

		if (!getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// get the xml file that represents screen elements
		setContentView(R.layout.choicelist_uialert);

		// custom title bar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		// start is set once per this active view creation
		// to prevent reloading text vars on UI screen rotations
		if (start) {
			// Extract the alert description text
			byte[] t = ev.getVarStrValue(SmGlobals.DMA_VAR_UI_ALERT_TEXT);
			// Extract the ';'-separated choice list
			byte[] l = ev.getVarStrValue(SmGlobals.DMA_VAR_CHOICELIST_TEXT);	
			if (l != null)
				choiceList = new String(l);
			Log.d(LOG_TAG, "ChoiceListUIAlert, tmpString=" + choiceList);
			splitListArry = tokenStringSplit(choiceList,";");		
			for(int i = 0 ; i < splitListArry.length ;i++){
				Log.d(LOG_TAG, "splitListArry[" + i + "] "+ splitListArry[i]);		
			}
			// null check is important because we are going to extract var values
			// from the event
			if (t != null)
				text = new String(t);
			Log.d(LOG_TAG, "ChoiceListUIAlert, text=" + text);

		}

		uiAlertText = (TextView) findViewById(R.id.ChoiceListUIAlertText);

		//desc text extracted from the event is set on display
		if(text != null)
			uiAlertText.setText(text);

		ListView listViewSource = (ListView) findViewById(R.id.ChoiceListListView);
		// A new adapter is created on every call, so a rebuild shows the stored choices again.
		ArrayAdapter<String> adapterForListView = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.choicelistview, R.id.textViewLabel, splitListArry);
		listViewSource.setAdapter(adapterForListView);
		listViewSource.setOnItemClickListener(mItemClickListener);

	}

	// The chosen item is answered as a bitmask with the bit of its position set
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

	   public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
           // Position 0 gives 1 and position 3 gives 8; positions 0 to 30 each map to one set bit
           // of an int.
           int selectedBit = (int) Math.pow(2,position);
           Event event = new Event(SmGlobals.DMA_MSG_USER_ACCEPT).addVar(
                    new EventVar(SmGlobals.DMA_VAR_CHOICELIST_SELECT,
                    		selectedBit));
            Log.d(LOG_TAG, "ConfirmButton clicked, event sent "+event.getMsg() );
           if (eventSent == false)
           {
        	   eventSent = true;
        	   sendEvent(event);
        	   finish();
	         }
	      };
	   };
	   
    /**
     * StringTokenizer treats each character of token as a delimiter and skips empty pieces. So
     * "a;;b;" gives two entries, a and b, and an empty string gives an empty array.
     */
    public static String[] tokenStringSplit(String string, String token) {
    	StringTokenizer tokenizer = new StringTokenizer(string, token);

    	String[] result = new String[tokenizer.countTokens()];
    	for (int i = 0; i < result.length; i++)
    		result[i] = tokenizer.nextToken();

    	return result;
    }	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Log.d("onDestroy", LOG_TAG);


    }	    

	public static class ChoiceListUIAlertNotification extends EventHandler {
		private final String LOG_TAG = "InfoUIAlertNotification";
		/**
		 * Built once on the first event; later events only reset its content text.
		 */
		private Notification.Builder builder = null;

		public ChoiceListUIAlertNotification(Context ctx) {
			super(ctx);
			}


		@Override
		protected Notification.Builder notificationHandler(Event ev) {

			if (builder == null) {
				builder = createNotifManagerAndIcon(
						ctx,
						R.drawable.icon,
						ctx.getText(R.string.app_name));
			}
			Log.d(LOG_TAG, "Notification is created.");
			builder.setContentText(ctx.getText(R.string.need_To_confirm));	

			return builder;
		}

		/**
		 * Unlike the other handlers it sets no content text, and the ticker shows the title; the
		 * caller supplies the text afterwards. A tap starts ClientService with
		 * returnFromBackground true and flowId 1.
		 */
		protected static Notification.Builder createNotifManagerAndIcon(
				Context context,int iconResource, CharSequence title) 
		{

			Notification.Builder n= new Notification.Builder(context)
			.setSmallIcon(iconResource)
			.setTicker(title)
			.setContentTitle(title)
			.setOngoing(true)
			.setAutoCancel(true);

			Intent notificationIntent = new Intent(context, ClientService.class);
			notificationIntent.putExtra("returnFromBackground", true);
			notificationIntent.putExtra("flowId", 1);
			n.setContentIntent(PendingIntent.getService(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			return n;
		}

	}
}

/*
 * Hosts a native device-management engine inside a long-lived Android service, keeps it told about
 * the device's status, and routes its events to screens or notifications. onCreate loads the
 * native library, configures the communication layer, starts the engine, pushes a baseline of
 * roaming, call, emergency and coverage states, and then registers receivers and a phone listener
 * that report changes after that. sendEvent serializes outgoing events and sends them through
 * native IPC. recvEvent decodes incoming bytes and hands them to the superclass, which dispatches
 * to the handlers bound per message and UI mode in eventHandlersRegister. Public methods answer
 * status queries, schedule and cancel alarms by id, and pass lock, reset, picture and sound
 * actions to the shared Ipl instance; onDestroy unregisters everything before shutting the engine
 * down.
 */
package com.skt.skaf.OA00412131;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandlerIntent;
import com.renbevex.app.EventVar;
import com.renbevex.app.ExtNodesHandler;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmService;
import com.renbevex.vdm.comm.VdmComm;
import com.renbevex.vdm.comm.VdmCommException;
import com.renbevex.vdm.comm.VdmCommFactory;
import com.skt.skaf.OA00412131.oem.PantechIplConstant;
import com.skt.skaf.OA00412131.ui.BatteryNotEnough;
import com.skt.skaf.OA00412131.ui.ConfirmUpdateOptional;
import com.skt.skaf.OA00412131.ui.ConnectingScreen;
import com.skt.skaf.OA00412131.ui.DeferInstall;
import com.skt.skaf.OA00412131.ui.DeferTimer;
import com.skt.skaf.OA00412131.ui.DownloadProgress;
import com.skt.skaf.OA00412131.ui.DownloadingRetry;
import com.skt.skaf.OA00412131.ui.ErrorHandler;
import com.skt.skaf.OA00412131.ui.GetUserPin;
import com.skt.skaf.OA00412131.ui.InstallDeferOrCheckStatus;
import com.skt.skaf.OA00412131.ui.LawmoFactoryResetResult;
import com.skt.skaf.OA00412131.ui.LawmoFullyLockResult;
import com.skt.skaf.OA00412131.ui.LawmoPartiallyLockResult;
import com.skt.skaf.OA00412131.ui.LawmoUnLockResult;
import com.skt.skaf.OA00412131.ui.LawmoWipeResult;
import com.skt.skaf.OA00412131.ui.UpdateResult;
import com.skt.skaf.OA00412131.ui.UpdateStatus;
import com.skt.skaf.OA00412131.ui.ValidationFailed;
import com.skt.skaf.OA00412131.uialerts.ChoiceListUIAlert;
import com.skt.skaf.OA00412131.uialerts.ConfirmUIAlert;
import com.skt.skaf.OA00412131.uialerts.InfoUIAlert;

import java.io.IOException;

public class ClientService extends SmmService {

	/**
	 * Extra key that setAlarm and deleteAlarm use to put the alarm id on the broadcast intent, so
	 * the alarm receiver can tell which alarm fired.
	 */
	public static final String alarmIdExtra = "alarmIdExtra";

	protected TelephonyManager telephonyManager;
	private Ipl v_iplInstance;
	/**
	 * Cached by the phone state listener on each service state callback and read by isInRoaming
	 * and isInEmergencyMode. Both stay false until the first callback arrives.
	 */
	private boolean v_inRoaming = false;
	private boolean v_inEmergencyMode = false;

	private ExtNodesHandler exts;
	private NotificationManager notifManager;
	private int data_state = 0;
	/**
	 * Guards the device version report so it runs only on the first fully connected network event
	 * during this service instance's lifetime.
	 */
	private boolean isfirstforVersion = true;
	private boolean isOneTimeData = false;
	private boolean isOneTimeDataRoam = false;
	private boolean isOneTimeWifi = false;
	/**
	 * Set in onCreate before any receiver is registered; the data connection receiver still
	 * null-checks it before use.
	 */
	private ConnectivityManager cmm= null;
	private BroadcastReceiver screenLockReceiver;
	/**
	 * Held so that re-registration and onDestroy can unregister the same receiver object; it is
	 * reset to null after each unregister.
	 */
	private BroadcastReceiver mDataConnectionBroadcastReceiver = null;
	private BroadcastReceiver batteryChangedReceiver;
	/**
	 * Kept so onDestroy can pass the same listener with LISTEN_NONE, which stops its callbacks.
	 */
	private PhoneStateListener phoneStateListener;

	/**
	 * Logs the installed package's version name. If the package manager cannot find this package,
	 * it logs "unknown" instead of failing.
	 */
	private void printClientVersion() {
		String clientVersion;
		String pkgName = getPackageName();
		try {
			clientVersion = getPackageManager().getPackageInfo(pkgName, 0).versionName;
		}
		catch (PackageManager.NameNotFoundException nnfe) {
			clientVersion = "unknown";
		}
		Log.d(LOG_TAG, " **** Red Bend Software Client Version: " + clientVersion + " ****");
	}
	
	/**
	 * Startup order matters: the native library must be loaded before initEngine, and the engine
	 * must be running before any sendEvent call, because sendEvent goes through the native
	 * ipcSendEvent. The managers must also be set before the receivers and listener that use them
	 * are registered.
	 */
	@Override
	public void onCreate() {
		Log.i(LOG_TAG, "onCreate");

		super.onCreate();
		
		v_iplInstance = Ipl.GetIplInstance(getApplicationContext());

		// Loads the native code behind initEngine, destroyEngine and ipcSendEvent; calling any of
		// them before this line fails to link.
		System.loadLibrary("smm");
		
		try {
			// If the communication layer throws while being configured, the stack trace is printed
			// and startup continues without the timeout or certificate settings.
			VdmComm vdmComm = new VdmComm(new VdmCommFactory());		

			vdmComm.setConnectionTimeout(30);

			/* set the full path to the clientkeystore.bks file */
			String cert_path = getApplicationContext().getFilesDir().toString();
			// The keystore path points into the app's private files directory, so the file must
			// already be there for secure connections to use it.
			VdmComm.setCertificatePath(cert_path + "/clientkeystore.bks");
		}
		catch (VdmCommException e) {
			e.printStackTrace();
		}
	
		v_iplInstance = Ipl.GetIplInstance(getApplicationContext());
		// The engine gets the files directory as its configuration path and the Ipl instance to
		// call back into.
		initEngine(getFilesDir().getAbsolutePath(), v_iplInstance);
		printClientVersion();
		exts = new ExtNodesHandler(MOIPLFuncs.class, getApplicationContext());
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		cmm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		   
		  registerScreenLockReceiver();
		
		// The current roaming, call, emergency and coverage states are pushed once before the
		// listener starts, so the engine has values even before the first telephony callback.
		initServiceState();
		registerServiceStateListener();

		registerDataConnectionBroadCastReceiver();
		registerBatteryStateListener();

		// Handlers are bound after the baseline status events have been sent; retry times and
		// forced connectivity are set up last.
		eventHandlersRegister();

		forceConnectDataNetwork(); //강제 data network 연결 설정
		setRetryTime();
	}

	/**
	 * Derives three retry times from the last three characters of the device id, read as hex
	 * digits. Each digit becomes digit*60, or 30 when the digit is zero. Collisions are then
	 * nudged so all three differ. For an id ending in "507": first=7→420, second=0→30,
	 * third=5→300. For an id ending in "000": all three start at 30, second becomes 31, and third
	 * equals first, so it becomes 32. Ids that are null or 10 characters or shorter send no event.
	 */
	private void setRetryTime() {
		Context context = this.getApplicationContext();
		TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI=phoneMgr.getDeviceId();

		// The last three hex digits of the device id give three staggered retry times
		if ((strIMEI != null) && (strIMEI.length()) > 10)
		{
			Event event = new Event(SmGlobals.DMA_MSG_SET_RETRY_TIME);
			
			// First comes from the last character, second from the one before it, and third from
			// the third-to-last.
			int firstTime = Integer.valueOf(strIMEI.substring(strIMEI.length()-1,strIMEI.length()), 16);
			int secondTime = Integer.valueOf(strIMEI.substring(strIMEI.length()-2,strIMEI.length()-1), 16);
			int thirdTime = Integer.valueOf(strIMEI.substring(strIMEI.length()-3,strIMEI.length()-2), 16);
				
			Log.i(LOG_TAG, "setRetryTime firstTime="+firstTime+" secondTime="+secondTime+" thirdTime="+thirdTime);

			firstTime = ( firstTime > 0 ? firstTime*60 : 30 );
			secondTime = ( secondTime > 0 ? secondTime*60 : 30 );
			thirdTime = ( thirdTime > 0 ? thirdTime*60 : 30 );
					
			// Second can only match first when both are 30 or the same multiple of 60, so adding 1
			// separates them. Third then gets +2, which lands on 32 or 60k+2; neither value can
			// equal first or second.
			secondTime = ( secondTime == firstTime ? secondTime+1 : secondTime );
			thirdTime = ( thirdTime == secondTime || thirdTime == firstTime ? thirdTime+2 : thirdTime );
			
			event.addVar(new EventVar(SmGlobals.DMA_VAR_FIRST_RETRY_TIME, firstTime)); // First Retry Time
			event.addVar(new EventVar(SmGlobals.DMA_VAR_SECOND_RETRY_TIME, secondTime)); // Second Retry Time
			event.addVar(new EventVar(SmGlobals.DMA_VAR_THIRD_RETRY_TIME, thirdTime)); // Third Retry Time
			sendEvent(event);
		}
	}

	/**
	 * Removes any earlier receiver before creating a new one, so the class never holds two
	 * connectivity receivers that would each send coverage events.
	 */
	private void registerDataConnectionBroadCastReceiver()
	{
		if( mDataConnectionBroadcastReceiver != null )
		{
			unregisterReceiver( mDataConnectionBroadcastReceiver );
			mDataConnectionBroadcastReceiver = null;
		}
        
		mDataConnectionBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive( Context context, Intent intent){
				String action = intent.getAction();
				Log.i(LOG_TAG, "Data Connection Recevier Start");

				// Reacts only to connectivity-change broadcasts; other actions and a missing
				// connectivity manager are ignored.
				if( action != null && cmm != null && action.equals( ConnectivityManager.CONNECTIVITY_ACTION) )
				{
					NetworkInfo activeNetwork=cmm.getActiveNetworkInfo();
					
					// No active network at all counts as no coverage. A network that is connecting
					// counts as coverage, and anything else as no coverage.
					if( activeNetwork == null )
					{   
						sendServiceUpdate(false);
					}
					else if( activeNetwork.isConnectedOrConnecting())
					{
						Log.i(LOG_TAG, "Data Connection Complete");
						 sendServiceUpdate(true);  

						 // The version report waits for a fully connected network, not one that is
						 // still connecting, and isfirstforVersion limits it to once per service
						 // instance.
						 if (activeNetwork.isConnected())
		                 { 
		                	 if(isfirstforVersion)
		                	 {	
		                		Log.i(LOG_TAG, "isfirstforVersion="+isfirstforVersion);
								Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
								ipl.ipldeviceVersionReport();
								isfirstforVersion=false;
								}
		                 }					
					}
					else if( !activeNetwork.isConnectedOrConnecting())
					{
						Log.i(LOG_TAG, "Data DisConnection!!!");
						sendServiceUpdate(false);
					}
				}						
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
		registerReceiver( mDataConnectionBroadcastReceiver, intentFilter );
	}

	/**
	 * Listens for screen off, screen on and user-present broadcasts through a ScreenLockReceiver
	 * that onDestroy unregisters.
	 */
	private void registerScreenLockReceiver(){

          IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_OFF);
  		filter.addAction(Intent.ACTION_USER_PRESENT);
  		filter.addAction(Intent.ACTION_SCREEN_ON);
  		this.screenLockReceiver = new ScreenLockReceiver();
  		registerReceiver(this.screenLockReceiver, filter);

        }

    private void unregisterScreenLockReceiver() {
		unregisterReceiver(this.screenLockReceiver);
            }


	/**
	 * Decodes raw bytes into an Event and passes it to the superclass dispatcher. Bytes that fail
	 * to decode are logged and dropped.
	 */
	protected void recvEvent(byte[] ev) {
		try {
			super.recvEvent(new Event(ev));
		}
		catch (IOException ex) {
			Log.e(LOG_TAG, "Error decoding received UI event");
		}
	}

	/**
	 * Serializes the event and hands the bytes to the native engine. If serialization throws, the
	 * stack trace is printed and the event is dropped without any retry.
	 */
	@Override
	public void sendEvent(Event ev) {

		try {
			ipcSendEvent(ev.toByteArray());
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		
	}
	/**
	 * Tears down the screen, connectivity, phone and battery listeners before terminating the
	 * extension nodes and the engine, so no late callback sends events into a destroyed engine.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterScreenLockReceiver();
		if( mDataConnectionBroadcastReceiver != null )
		{	
			unregisterReceiver( mDataConnectionBroadcastReceiver );
			mDataConnectionBroadcastReceiver = null;
		}
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(batteryChangedReceiver);

		// The engine is destroyed last, after every source of outgoing events has been stopped.
		exts.terminate();
		destroyEngine();
	}
	/**
	 * Each send*Update helper maps a boolean to one of two message codes and sends a bare event
	 * with no variables.
	 */
	private void sendRoamingUpdate(boolean roaming) {
		int type = (roaming == true) ? SmGlobals.DMA_MSG_STS_NETWORK_ROAMING : SmGlobals.DMA_MSG_STS_NETWORK_HOME;
		Log.d(LOG_TAG, "Sending Roaming Update, new state: " + roaming);
		sendEvent(new Event(type));
	}

	/**
	 * Unlike the other helpers, it also records the call status in the superclass before sending
	 * the event.
	 */
	private void sendVoiceCallUpdate(boolean call) {
		int type = (call == true) ? SmGlobals.DMA_MSG_STS_VOICE_CALL_START : SmGlobals.DMA_MSG_STS_VOICE_CALL_STOP;
		Log.d(LOG_TAG, "Sending voice call Update, new state: " + call);
		setCallStatus(call);
		sendEvent(new Event(type));	
	}
	private void sendEmergencyModeUpdate(boolean emergency) {
		int type = (emergency == true)  ? SmGlobals.DMA_MSG_STS_EMERGENCY_MODE_START : SmGlobals.DMA_MSG_STS_EMERGENCY_MODE_STOP ;
		Log.d(LOG_TAG, "Sending Emergency Mode Update, new state: " + emergency);
		sendEvent(new Event(type));
	}
	private void sendServiceUpdate(boolean service) {
		int type = (service == true) ? SmGlobals.DMA_MSG_STS_COVERAGE : SmGlobals.DMA_MSG_STS_NO_COVERAGE ;
		Log.d(LOG_TAG, "Sending Service Mode Update, new state: " + service);
		sendEvent(new Event(type));
	}	
	private void sendChargerUpdate(boolean plugged) {
		int type = (plugged == true)  ? SmGlobals.VZW_MSG_CHARGER_PLUGGED : SmGlobals.VZW_MSG_CHARGER_UNPLUGGED;
		Log.d(LOG_TAG, "Sending Charger Update, new state: " + plugged);
		sendEvent(new Event(type));
	}	
	private void sendBatteryUpdate(boolean sufficient) {
		int type = (sufficient == true)  ? SmGlobals.VZW_MSG_BATTERY_SUFFICIENT : SmGlobals.VZW_MSG_BATTERY_UNSUFFICIENT;
		Log.d(LOG_TAG, "Sending Battery Update, new state: " + sufficient);
		sendEvent(new Event(type));
	}	
	private void sendDataChannelUpdate(boolean dataChannel) {
		int type = (dataChannel == true)  ? SmGlobals.VZW_MSG_DATA_CHANNEL_AVAILABLE : SmGlobals.VZW_MSG_DATA_CHANNEL_UNAVAILABLE;
		Log.d(LOG_TAG, "Sending data channel Mode Update, new state: " + dataChannel);
		sendEvent(new Event(type));
	}
	/**
	 * Binds message types to handlers for each UI mode. Most messages get an activity-launching
	 * handler in informative or interactive mode and a notification handler in background mode.
	 */
	protected void eventHandlersRegister() {

		Log.i(LOG_TAG, "eventHandlersRegister");
		registerHandler(1, new Event(SmGlobals.DMA_MSG_USER_REQUEST_INSTALL_DEFER), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), InstallDeferOrCheckStatus.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_POSTPONE), SmGlobals.UI_MODE_INTERACTIVE, new EventHandlerIntent(getApplicationContext(), DeferTimer.class));
		// A variable added to the template separates registrations by severity, giving distinct
		// entries for optional, mandatory and none severities of the same confirm-update message.
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_UPDATE).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_SEVERITY, SmGlobals.FUMO_DP_SEVERITY_OPTIONAL)) , SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), ConfirmUpdateOptional.class));
		// In background mode, the confirm-update template carries no severity variable and goes to
		// a single notification handler.
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_UPDATE) , SmGlobals.UI_MODE_BACKGROUND, new ConfirmUpdateOptional.ConfirmUpdateOptionalNotification(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CANCELLED), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), ConfirmUpdateOptional.class));

		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_UPDATE).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_SEVERITY, SmGlobals.FUMO_DP_SEVERITY_MANDATORY)) , SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), ConfirmUpdateOptional.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_UPDATE).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_SEVERITY, SmGlobals.FUMO_DP_SEVERITY_NONE)) , SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), ConfirmUpdateOptional.class));				
		registerHandler(1, new Event(SmGlobals.DMA_MSG_STS_REQ_BATTERY), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), BatteryNotEnough.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_STS_REQ_BATTERY), SmGlobals.UI_MODE_BACKGROUND, new BatteryNotEnough.BatteryNotEnoughNotification(getApplicationContext()));		
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_COMPLETED), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), UpdateResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_COMPLETED), SmGlobals.UI_MODE_BACKGROUND, new UpdateResult.UpdateResultNotification(getApplicationContext()));
		// These handlers take the service itself rather than the application context, so they can
		// call back into its methods.
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_GET_UPDATE_RESULTS), SmGlobals.UI_MODE_INFORMATIVE, new GetUpdateResultHandler(this));  		
		registerHandler(1, new Event(SmGlobals.DMA_MSG_FUMO_GET_REPORT_RESULT), SmGlobals.UI_MODE_INFORMATIVE, new GetFumoReportResult(this));  		
		registerHandler(1, new Event(SmGlobals.DMA_MSG_FUMO_NO_PKG_NOTIFICATION), SmGlobals.UI_MODE_INFORMATIVE,  new NoPkgNotification(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_START_UPDATE), SmGlobals.UI_MODE_INFORMATIVE, new UpdateHandler(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_IPL_REQUEST), SmGlobals.UI_MODE_INTERACTIVE, new IplHandler(this));  
		
		// One ErrorHandler intent handler serves both DM and DL error messages in informative
		// mode; background mode gets a separate notification handler for each.
		EventHandlerIntent errorHandler = new EventHandlerIntent(getApplicationContext(), ErrorHandler.class);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DM_ERROR_UI), SmGlobals.UI_MODE_INFORMATIVE, errorHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DL_ERROR_UI), SmGlobals.UI_MODE_INFORMATIVE, errorHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DL_ERROR_UI), SmGlobals.UI_MODE_BACKGROUND, new ErrorHandler.ErrorHandlerNotification(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DM_ERROR_UI), SmGlobals.UI_MODE_BACKGROUND, new ErrorHandler.ErrorHandlerNotification(getApplicationContext()));

		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_INIT_PROGRESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DownloadProgress.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_PROGRESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DownloadProgress.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_PROGRESS_CANCELLED), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DownloadProgress.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_VALIDATION_FAILED), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), ValidationFailed.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_VALIDATION_FAILED), SmGlobals.UI_MODE_BACKGROUND, new ValidationFailed.ValidationFailedNotification(getApplicationContext()));
		
		// One notification handler instance receives download init, progress, cancel and
		// validation-failure events in background mode, so any state it keeps is shared across
		// them.
		DownloadProgressNotificationHandler notifHandler = new DownloadProgressNotificationHandler(getApplicationContext());
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_INIT_PROGRESS), SmGlobals.UI_MODE_BACKGROUND, notifHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_PROGRESS), SmGlobals.UI_MODE_BACKGROUND, notifHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_PROGRESS_CANCELLED), SmGlobals.UI_MODE_BACKGROUND, notifHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_VALIDATION_FAILED), SmGlobals.UI_MODE_BACKGROUND, notifHandler);
		
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_POSTPONE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DeferTimer.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_POSTPONE), SmGlobals.UI_MODE_BACKGROUND, new DeferTimer.DeferTimerNotification(getApplicationContext()));				
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_INSTALL_DEFER), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DeferInstall.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UPD_CONFIRM_INSTALL_DEFER), SmGlobals.UI_MODE_BACKGROUND, new DeferInstall.DeferInstallNotification(getApplicationContext()));
		
		registerHandler(1, new Event(SmGlobals.DMA_MSG_SHOW_LAST_UPDATE_STATUS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), UpdateStatus.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_SHOW_LAST_UPDATE_STATUS), SmGlobals.UI_MODE_BACKGROUND, new UpdateStatus.UpdateStatusNotification(getApplicationContext()));
			
		// UI alerts are split by alert type into confirmation, info and choice-list handlers, each
		// with an informative activity and a background notification.
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_CONFIRMATION)) , SmGlobals.UI_MODE_INFORMATIVE , new EventHandlerIntent(getApplicationContext(), ConfirmUIAlert.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_CONFIRMATION)) , SmGlobals.UI_MODE_BACKGROUND, new ConfirmUIAlert.ConfirmUIAlertNotification(getApplicationContext())); 
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_INFO)) , SmGlobals.UI_MODE_INFORMATIVE , new EventHandlerIntent(getApplicationContext(), InfoUIAlert.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_INFO)) , SmGlobals.UI_MODE_BACKGROUND, new InfoUIAlert.InfoUIAlertNotification(getApplicationContext())); 
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_CHOICELIST)) , SmGlobals.UI_MODE_INFORMATIVE , new EventHandlerIntent(getApplicationContext(), ChoiceListUIAlert.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_ALERT).addVar(new EventVar(SmGlobals.DMA_VAR_UI_ALERT_TYPE, SmGlobals.DMA_UI_ALERT_TYPE_CHOICELIST)) , SmGlobals.UI_MODE_BACKGROUND, new ChoiceListUIAlert.ChoiceListUIAlertNotification(getApplicationContext())); 
		registerHandler(1, new Event(SmGlobals.DMA_MSG_BOOTSTRAP_PIN_REQUEST), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), GetUserPin.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_BOOTSTRAP_PIN_REQUEST), SmGlobals.UI_MODE_BACKGROUND, new GetUserPin.GetUserPinNotification(getApplicationContext()));
		// The only registration that uses 2 as its first argument; it reuses IplHandler for the
		// bootstrap NSS request.
		registerHandler(2, new Event(SmGlobals.DMA_MSG_BOOTSTRAP_NSS_REQUEST), SmGlobals.UI_MODE_INFORMATIVE, new IplHandler(this));		

		// Connecting-screen events are bound only in interactive mode.
		EventHandlerIntent connectHandler = new EventHandlerIntent(getApplicationContext(), ConnectingScreen.class);
		registerHandler(1, new Event(SmGlobals.VZW_MSG_UI_CONNECTING), SmGlobals.UI_MODE_INTERACTIVE, connectHandler);
		registerHandler(1, new Event(SmGlobals.VZW_MSG_DOWNLOADING_RETRY_UI), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), DownloadingRetry.class));
		registerHandler(1, new Event(SmGlobals.VZW_MSG_DOWNLOADING_RETRY_UI), SmGlobals.UI_MODE_BACKGROUND, new DownloadingRetry.DownloadingRetryNotification(getApplicationContext()));

		// These act without the user, so they run in every UI mode
		registerHandler(1, new Event(SmGlobals.DMA_MSG_DNLD_CONFIRM).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_SEVERITY, SmGlobals.FUMO_DP_SEVERITY_MANDATORY)), SmGlobals.UI_MODE_INTERACTIVE, new ConfirmedDownloadMandatory(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_UI_FINISH), SmGlobals.UI_MODE_INTERACTIVE, new EndTaskHandler(this));
		// A single install handler receives both SCOMO install progress and install-done events.
		InstallProgressNotificationHandler installHandler = new InstallProgressNotificationHandler(getApplicationContext());
		registerHandler(1, new Event(SmGlobals.DMA_MSG_SCOMO_INSTALL_DONE), SmGlobals.UI_MODE_INTERACTIVE, installHandler);
		registerHandler(1, new Event(SmGlobals.DMA_MSG_SCOMO_INSTALL_PROGRESS_UI), SmGlobals.UI_MODE_INTERACTIVE, installHandler);
		
		registerLawmoHandler();	
	}
	/**
	 * Each launch message goes to an action handler in interactive mode. The matching result
	 * messages open result screens in informative mode.
	 */
	private void registerLawmoHandler() 
	{
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_AGENT_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new WipeAgentHandler(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_SUCCESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoWipeResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_FAILURE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoWipeResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_WIPE_RESULT_NOT_PERFORMED), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoWipeResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_FACTORY_RESET_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new FactoryResetHandler(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_FACTORY_RESET_RESULT_FAILURE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoFactoryResetResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new FullyLockHandler(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_RESULT_SUCCESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoFullyLockResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_RESULT_FAILURE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoFullyLockResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new PartiallyLockHandler(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_RESULT_SUCCESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoPartiallyLockResult.class));  
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_RESULT_FAILURE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoPartiallyLockResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_UNLOCK_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new UnLockHandler(this));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_UNLOCK_RESULT_SUCCESS), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoUnLockResult.class));  
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_UNLOCK_RESULT_FAILURE), SmGlobals.UI_MODE_INFORMATIVE, new EventHandlerIntent(getApplicationContext(), LawmoUnLockResult.class));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_DEVICE_RESET_LAUNCH), SmGlobals.UI_MODE_INTERACTIVE, new DeviceResetHandler(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_MAKE_SOUND), SmGlobals.UI_MODE_INTERACTIVE, new DmcMakeSoundHandler(getApplicationContext()));
		registerHandler(1, new Event(SmGlobals.DMA_MSG_LAWMO_TAKE_PICTURE), SmGlobals.UI_MODE_INTERACTIVE, new DmcTakePictureRequestHandler(this));
	}
	
	/**
	 * Reads the current states from Ipl and sends all four status events unconditionally, so the
	 * engine starts from a known baseline.
	 */
	private void initServiceState(){
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		boolean isRoaming = ipl.iplIsDataRoaming();
		boolean isVoiceCall = ipl.iplIsInVoiceCall();
		boolean isEmergencyMode = ipl.iplIsInEmergencyMode();
		boolean isCoverage  = ipl.iplIsInCoverage();
		Log.e(LOG_TAG, "initServiceState");		
		sendRoamingUpdate(isRoaming);
		sendVoiceCallUpdate(isVoiceCall);
		sendEmergencyModeUpdate(isEmergencyMode);
		sendServiceUpdate(isCoverage);
	}
	
	/**
	 * The anonymous listener keeps the last sent value of each state and sends an event only when
	 * that value changes. The first callback of each kind always sends, so the engine's view is
	 * refreshed when listening starts.
	 */
	private void registerServiceStateListener(){
		telephonyManager.listen(phoneStateListener = new PhoneStateListener() { 
			  // firstRun covers service state callbacks and firstVoiceRun covers call state
			  // callbacks; they are tracked separately because the two kinds arrive independently.
			  private boolean firstRun = true;
			  private boolean firstVoiceRun = true;
			  private  boolean emergencyMode;
			  private boolean inRoaming;
			  private boolean inService;
			  private boolean inCall;

			  // Returns true only when the state is in-service and the network type is one of the
			  // listed cellular types; unknown or other types return false.
			  private boolean checkInService(int state, int dataNet) {
				  	Log.d(LOG_TAG, "checkInService, + state: " + state + " network type: " + dataNet);
				  	if (state != ServiceState.STATE_IN_SERVICE)
				  		return false;
				  	// in service only on a known network type other than iDEN
				  	switch (dataNet) {
					  	case TelephonyManager.NETWORK_TYPE_GPRS:
					  	case TelephonyManager.NETWORK_TYPE_EDGE:
					  	case TelephonyManager.NETWORK_TYPE_UMTS:
					  	case TelephonyManager.NETWORK_TYPE_CDMA:
					  	case TelephonyManager.NETWORK_TYPE_EVDO_0:
					  	case TelephonyManager.NETWORK_TYPE_EVDO_A:
					  	case TelephonyManager.NETWORK_TYPE_1xRTT:
					  	case TelephonyManager.NETWORK_TYPE_HSDPA:
					  	case TelephonyManager.NETWORK_TYPE_HSUPA:
					  	case TelephonyManager.NETWORK_TYPE_HSPA:
					  	case TelephonyManager.NETWORK_TYPE_EVDO_B:
					  	case TelephonyManager.NETWORK_TYPE_LTE:
					  	case TelephonyManager.NETWORK_TYPE_EHRPD:
					  	case TelephonyManager.NETWORK_TYPE_HSPAP:
					  		return true;
					  	
					  	default:
					        return false;
				  	}
			  }
			  
			  // Emergency mode means the state is emergency-only. Roaming comes straight from the
			  // service state.
			  public void onServiceStateChanged(ServiceState newServiceState) {
					
					int state = newServiceState.getState();
					boolean emergency =( state== ServiceState.STATE_EMERGENCY_ONLY) ;
					boolean roaming = newServiceState.getRoaming();

					boolean inSvc =  checkInService(state, telephonyManager.getNetworkType());
					
					Log.d(LOG_TAG, "State Change,  Roaming: " + newServiceState.getRoaming() +
							" Emergency: "    + newServiceState.getState() + " Service: " + inSvc);
				    // These fields are updated on every callback, even when no event is sent, so
				    // later status queries see the latest values.
				    v_inEmergencyMode = emergency;
				    v_inRoaming = roaming;
				    
					// firstRun is cleared only after both checks, so the first callback sends both
					// the roaming and the emergency event.
					if ((firstRun == true) || (roaming != inRoaming))
					{
						sendRoamingUpdate(roaming);
						inRoaming = roaming;
					}
					if ((firstRun == true) || (emergency != emergencyMode))
					{
						sendEmergencyModeUpdate(emergency);
						emergencyMode = emergency;
					}
					firstRun = false;				
			  }
			  public void onDataConnectionStateChanged(int state, int network){


			  }
			  // Ringing and off-hook both count as in call; every other state counts as no call.
			  // An event is sent only on the first callback or when this in-call flag flips.
			  public void onCallStateChanged(int state, String incomingNumber) {
				  boolean call = false;
				  Log.d(LOG_TAG, "Call State Change,  State: " +state);
				  
				  switch (state)
				  {
				  		case TelephonyManager.CALL_STATE_RINGING:
				  				Log.d(LOG_TAG, "Call state RING, in call");
				  				call = true;
                                 break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
							Log.d(LOG_TAG, "Call state OFFHOOK, in call");
				  			call = true;
			                    break;
                        default:
				  			Log.d(LOG_TAG, "Call state IDLE, no call");
				  }
				  if ((firstVoiceRun == true) || (call != inCall))
				  { 
					  sendVoiceCallUpdate(call);
					  inCall = call;
				  }			  
				  firstVoiceRun = false;
				  
			  }
		  }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE);
	}
	/**
	 * The battery receiver reports charger and sufficiency changes edge-triggered, like the phone
	 * listener. It forwards the level to Ipl and to the location check on every broadcast.
	 */
	private void registerBatteryStateListener(){
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
		// right away and that first delivery sends both the charger and battery events.
		batteryChangedReceiver = new BroadcastReceiver() {
			private boolean firstRun = true;
			private boolean sufficient = true;
			private boolean charger = false;
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int chargingStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				Log.d(LOG_TAG, "Battery State Change,  status: " + chargingStatus);
				Log.d(LOG_TAG, "Battery State Change,  Plugged: " + plugged);
				Log.d(LOG_TAG, "Battery State Change,  level: " + level);
				Log.d(LOG_TAG, "Battery State Change,  scale: " + scale);
				// Any nonzero plug type counts as charging, as does a status of charging or full.
				// Missing extras default to 0, which counts as unplugged.
				if ((plugged != 0) || (chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING) || (chargingStatus == BatteryManager.BATTERY_STATUS_FULL))
				{

					if ((firstRun == true) || (charger == false))
					{	
						sendChargerUpdate(true);
					}
					charger = true;
				} else
				{
					if ((firstRun == true) || (charger == true))
					{
							sendChargerUpdate(false);
					}
					charger = false;
				}
				// The raw level is used and the scale is only logged; these two calls run on every
				// broadcast, not just on changes.
				Ipl ipl = Ipl.GetIplInstance(context);
				ipl.iplSetBattLevel(level);  
				sendGetLocationRequest(level);
				// The comparison is strict, so a level exactly at the limit counts as
				// insufficient, and so does a missing level extra (0).
				if (level > IplConstants.DMC_BATTERY_LEVEL_LIMIT)
				{
					if ((firstRun == true) || (sufficient == false))
					{	
						sendBatteryUpdate(true);
					}
					sufficient = true;
				} else
				{
					if ((firstRun == true) || (sufficient == true))
					{
						sendBatteryUpdate(false);
					}
					sufficient = false;
				}
				firstRun = false;
			}
		};
		IntentFilter batteryChangedReceiverFilter = new IntentFilter();
		batteryChangedReceiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, batteryChangedReceiverFilter);
	
	}

	/**
	 * Returns 1 only when telephony reports the data state as connected; connecting, suspended and
	 * disconnected all return 0.
	 */
	public int isDataChannelAvailable() {
		
		int ret;
		
		if (telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED)
			ret = 1;
		else
			ret = 0;
	    Log.i(LOG_TAG, "isDataChannelAvailable, ret=" + ret);
		return ret;
	}

	/**
	 * Reads the live call state rather than the listener's cached flag; ringing and off-hook both
	 * return 1.
	 */
	public int isPhoneCallInProgress() {
		
		int ret;
		
		if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			ret = 1;
		else
			ret = 0;

		return ret;
	}

	/**
	 * Returns the cached roaming flag as 1 or 0; see v_inRoaming for when it is updated.
	 */
	public int isInRoaming() {
		Log.i(LOG_TAG, "isInRoaming, v_inRoaming=" + v_inRoaming);
		return (v_inRoaming ? 1 : 0);
	}

	public int isInEmergencyMode() {
		Log.i(LOG_TAG, "isInEmergencyMode, v_inEmergencyMode=" + v_inEmergencyMode);
		return (v_inEmergencyMode ? 1 : 0);
	}
	
	/**
	 * Schedules a wakeup broadcast to DmcAlarmReceiver inInterval seconds from now, once or
	 * repeating at that same interval. With inInterval=3600, the first fire is 3,600,000 ms after
	 * the current time, and a repeating alarm then fires every hour.
	 */
	public void setAlarm(int inAlarmId, long inInterval, boolean isRepeat, boolean isAbsoulteTime) {

		PendingIntent _pendingIntent;
		long _nextAlam = inInterval;
		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		Log.d(LOG_TAG, "inKey=" + inAlarmId + " inInterval=" + inInterval + " isRepeat=" + isRepeat);
		Intent alarmIntent = new Intent(this, DmcAlarmReceiver.class);
		// Putting the id in both the action and the request code gives each id its own
		// PendingIntent, so alarms with different ids do not replace each other.
		String alarmAction="com.renbevex.dmClient_" + Integer.toString(inAlarmId);
		alarmIntent.setAction(alarmAction);
		alarmIntent.putExtra(alarmIdExtra, inAlarmId);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same id, so calling again
        // with an id reschedules that alarm instead of adding a second one.
        if((_pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), inAlarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)) != null) 
		{
			if(isRepeat == true) {

				// When isAbsoulteTime is true, the delay is measured on the elapsed-realtime
				// clock, which wall-clock changes do not affect; when false, it is measured on the
				// RTC wall clock. In both cases inInterval is added to the current time.
				if(isAbsoulteTime == true) {
					am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + _nextAlam*1000), _nextAlam*1000, _pendingIntent);
				}else {
					am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _nextAlam*1000, _nextAlam*1000, _pendingIntent);	
				}

			} else {

				if(isAbsoulteTime == true) {
					am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + _nextAlam*1000), _pendingIntent);
				}else {
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _nextAlam*1000, _pendingIntent);	
				}
			}
	    }
		else
		{
		    Log.i(LOG_TAG, "Alarm " + inAlarmId + " not set");
		}
		
	}
	
	/**
	 * Rebuilds the same component, action and request code that setAlarm used, so the lookup
	 * matches the scheduled PendingIntent; the extra does not affect matching.
	 */
	public void deleteAlarm(int inAlarmId) {
		
		Intent alarmIntent = new Intent(getApplicationContext(), DmcAlarmReceiver.class);
		alarmIntent.putExtra(alarmIdExtra, inAlarmId);
		String alarmAction="com.renbevex.dmClient_" + Integer.toString(inAlarmId);
		alarmIntent.setAction(alarmAction);
        // FLAG_NO_CREATE returns null when no such PendingIntent exists, so cancelling an unknown
        // id only logs and creates nothing.
        PendingIntent _pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), inAlarmId, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        if (_pendingIntent != null) {
			AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			am.cancel(_pendingIntent);
        }
		else
		{
		    Log.i(LOG_TAG, "Alarm " + inAlarmId + " not exist");
		}		
	}

	/**
	 * The device actions below each delegate to the shared Ipl instance and return its result
	 * unchanged.
	 */
	public boolean lockDevice(String lockcode, String emergencyNumber, String lockMsg,  int lockType) 
	{
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		return ipl.iplLockDevice(lockcode, emergencyNumber,  lockMsg, lockType);    
	}

	/**
	 * Same delegation pattern, with the unlock result logged before it is returned.
	 */
	public boolean unLockDevice(String password, int unlocktype) 
	{
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		boolean unlockResult = ipl.iplUnLockDevice(password, unlocktype);
		Log.i(LOG_TAG, "unLockDevice, unlockResult=" + unlockResult);
		return unlockResult;
	}
	
	public boolean factoryResetDevice() 
	{
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		return ipl.iplFactoryResetDevice();
	}
	
    public int takePicture()
    {
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		return ipl.iplTakePicture();
    }
    
	public boolean makeSound(byte[] sound, int SoundLength)
	{
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		return ipl.iplMakeSound(sound, SoundLength);
	}

	// Sends a lock status request when the USIM changed, or when service is denied outside roaming and emergency mode
	public void sendCILockRequest() 
	{
		// A USIM change alone triggers the request. A service-denied state triggers it only when
		// the cached flags show neither roaming nor emergency mode.
		boolean  needSendCILockRequest = false;
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());

		if(ipl.iplIsUSIMchanged()) {
			needSendCILockRequest = true;
		}  else if (ipl.iplIsInServiceDeniedState() && (isInRoaming() == 0) && (isInEmergencyMode() == 0)) {
			needSendCILockRequest = true;
		}
		
		if(needSendCILockRequest) {
			sendEvent(new Event(SmGlobals.DMA_MSG_LAWMO_CI_LOCK_REQUEST));	
		}
	}
	
	//location정보 전송요청
	public void sendGetLocationRequest(int battLevel)
	{
		// Called from the battery receiver on every battery broadcast; Ipl decides from the level
		// whether a location request event is sent.
		Ipl ipl = Ipl.GetIplInstance(getApplicationContext());
		
		if(ipl.iplNeedSendGetLocationRequest(battLevel)) {
			sendEvent(new Event(SmGlobals.DMA_MSG_LAWMO_CI_GET_LOCATION_REQUEST));
		}
	}

	/**
	 * Acts only while Ipl reports a locked state; when unlocked, nothing is changed. It is called
	 * at the end of onCreate, so the check runs once per service start.
	 */
	public void forceConnectDataNetwork()
	{		
		WifiManager  wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
		boolean isInLock = Ipl.GetIplInstance(getApplicationContext()).iplIsInLockedState();
		int currentLockType = Ipl.GetIplInstance(getApplicationContext()).iplLockedType();

		if(isInLock){

			// Mobile data is turned on only for the critical lock type and only if it is currently
			// off. Wi-Fi, below, is turned on for any lock type if it is off.
			if(cmm != null && !cmm.getMobileDataEnabled() && currentLockType == PantechIplConstant.DMC_LOCK_TYPE_CRITICAL) {
				// first, mobile data
				telephonyManager.setDataEnabled(true);
			}
			
			if(wifiManager != null && !wifiManager.isWifiEnabled()) {
				//second, WiFi 연결
				wifiManager.setWifiEnabled(true);	
			}	
		}
	}
	
	public void oneTimeDataControl(boolean wifiValue)
	{
	}

	/**
	 * Implemented in the library loaded in onCreate. initEngine must run before ipcSendEvent, and
	 * destroyEngine is called last in onDestroy.
	 */
	private native void initEngine(String configFilePath, Ipl ipl);
	private native void destroyEngine();
	private native void ipcSendEvent(byte[] event);
}

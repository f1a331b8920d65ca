/*
 * Runs one background thread that drives location fixes through a state machine. INIT creates the
 * Wi-Fi helper and starts the cache thread, READY chooses between a fresh scan and the cache's
 * last fix, SCAN hands control to the Wi-Fi helper, and FIX starts the reporter and waits for the
 * cache and network results. Callbacks on other threads (onScanResults, onWifiLocation,
 * onCacheLocation) set the shared fields and flags, then call wakeCore to signal the condition the
 * loop waits on. The core thread keeps its lock for the whole loop and releases it only inside
 * await. When the loop ends, the helpers are stopped and the singleton is cleared.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.wifi.WifiManager;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class AssistCore extends Thread implements LogConstants
{
	private static final String LOG_PREFIX = "[core] ";
	
	/**
	 * Guards waitCondition. The core thread holds it for the whole run loop, so callers of
	 * wakeCore block until the loop is parked in await.
	 */
	private final Lock lock;
	/**
	 * Created from lock at the start of run, not in the constructor, so wakeCore depends on the
	 * thread having reached that point.
	 */
	private Condition waitCondition;
	
	/**
	 * Current step of the run loop, written by the loop itself and by callbacks through setState
	 * before they wake the core.
	 */
	private AssistState state;
	
	/**
	 * Sub-step inside FIX: INIT starts the reporter, RUNNING waits until both results are in, and
	 * LAST asks the cache for its last location.
	 */
	private ThreadState fixState;
	
	private AssistReceiver receiver; 
	
	private Context context;
	private static AssistCore instance;
	AssistCache cache;
	Thread cacheThread;
	AssistWifi wifi;
	
	/**
	 * Raw list whose items onScanResults reads as A4Result.Result4Scan.
	 */
	private List scanResults;
	
	private LocationRecord wifiLocation;
	private Location location;
	private FixFilter callback;
	private int accuracy;
	AssistLogger logger;
	
	/**
	 * Read in the FIX INIT step, where it is rounded to three decimals and scaled by 1000 for the
	 * reporter.
	 */
	float pressure;
	SensorManager sensorManager;
	Sensor pressureSensor;
	SensorEventListener sensorListener;
	ArrayList pendingList;
	
	/**
	 * Both flags are cleared in READY and set by the cache and Wi-Fi callbacks; FIX checks them to
	 * decide whether to keep waiting.
	 */
	private boolean locationUpdated = false;
	private boolean wifiUpdated = false;
	public static long wifiOnTime;
	/**
	 * scanTime and connectTime hold a start timestamp until the matching callback replaces it with
	 * elapsed milliseconds; a start of 1000 and a callback at 3500 leaves 2500.
	 */
	public static long scanTime;
	public static long lastScanTime;
	public static long connectTime;
	
	/**
	 * Reference point for the fix durations logged by the callbacks. It is reset to 0 here, so
	 * until it is set again a logged duration equals the current epoch time.
	 */
	public static long fixStartTime;
	
	/**
	 * Registers the broadcast receiver for scan results and Wi-Fi state changes at priority 998,
	 * then starts the core thread and looks up the pressure sensor.
	 */
	private AssistCore(Context ctx, AssistLogger logger)
	{
		this.context = ctx;
		this.logger = logger;
		
		this.lock = new ReentrantLock();
		this.state = AssistState.INIT;
		this.fixState = ThreadState.INIT;
		fixStartTime = 0;
		
		if (this.receiver == null)
		{
			this.receiver = new AssistReceiver(this, this.logger);
			IntentFilter f = new IntentFilter();
			f.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			f.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			f.setPriority(998);
			f.addCategory(Intent.CATEGORY_DEFAULT);
			this.context.registerReceiver(this.receiver, f);
			logger.verbose("HPS", LOG_PREFIX + "register scan receiver\t[OK]");
		}
		else
		{
			logger.warn("HPS", LOG_PREFIX + "receiver already registered \t[NOK]");
		}
		
		this.setPriority(Thread.NORM_PRIORITY);
		this.setName(this.getClass().getSimpleName());
		this.start();
		
		this.sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		this.pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		this.sensorListener = new PressureListener(this);
		this.pendingList = new ArrayList();
		
		logger.verbose("HPS", LOG_PREFIX + "created  [OK]");
	}
	
	/**
	 * Condition.await requires the caller to hold lock, so this may only run on the core thread
	 * inside the loop.
	 */
	private void waitFor(long millis) throws InterruptedException
	{
		logger.info("HPS", LOG_PREFIX + "await for (" + millis + ") miliseconds.");
		this.waitCondition.await(millis, TimeUnit.MILLISECONDS);
	}
	
	private void setFixState(ThreadState state)
	{
		this.fixState = state;
	}
	
	private static LocationRecord toWifiLocation(LocationFix fix)
	{
		return new LocationRecord(fix.getFType(),
				                         fix.getECode(),
				                         fix.getLat(),
				                         fix.getLon(), fix.getAcc());
	}
	
	private Location getLocation()
	{
		return location;
	}
	
	private int getAccuracy()
	{
		return accuracy;
	}
	
	/**
	 * Same registration as the constructor; when a receiver already exists, it only logs a
	 * warning.
	 */
	private void registerReceiver()
	{
		if (this.receiver == null)
		{
			this.receiver = new AssistReceiver(this, this.logger);
			IntentFilter f = new IntentFilter();
			f.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			f.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			f.setPriority(998);
			f.addCategory(Intent.CATEGORY_DEFAULT);
			this.context.registerReceiver(this.receiver, f);
			logger.verbose("HPS", LOG_PREFIX + "register scan receiver\t[OK]");
		}
		else
		{
			logger.warn("HPS", LOG_PREFIX + "receiver already registered \t[NOK]");
		}
	}
	
	/**
	 * Any failure from the context, such as a receiver it does not know, is logged and swallowed.
	 * The receiver field keeps its value.
	 */
	private void unregisterReceiver()
	{
		if (this.receiver != null)
		{
			logger.debug("HPS", LOG_PREFIX + "unregister receiver");
			try
			{
				this.context.unregisterReceiver(this.receiver);
			}
			catch (Exception e)
			{
				logger.error("HPS", LOG_PREFIX + "unregister receiver fail");
			}
		}
	}
	
	private FixFilter getListener()
	{
	    return callback;
	}
	
	private ThreadState getFixState()
	{
		return fixState;
	}
	
	private void registerSensor()
	{
		this.sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
	}
	
	private void unregisterSensor()
	{
		this.sensorManager.unregisterListener(sensorListener);
	}
	
	/**
	 * Creates the singleton on first use. Because the constructor starts the thread, the first
	 * call also launches the core.
	 */
	protected static AssistCore getInstance(Context ctx, AssistLogger logger)
	{
		if (instance == null)
		{
			synchronized (AssistCore.class)
			{
				instance = new AssistCore(ctx, logger);
			}
		}
		return instance;
	}
	
	protected final Context getContext()
	{
		return this.context;
	}
	
	protected final AssistState getCoreState()
	{
		return this.state;
	}
	
	protected final List getScanResults()
	{
		return this.scanResults;
	}
	
	protected final LocationRecord getWifiLocation()
	{
		return this.wifiLocation;
	}
	
	public final void setLocation(Location location)
	{
		this.location = location;
	}
	
	public final void setAccuracy(int accuracy)
	{
		this.accuracy = accuracy;
	}
	
	protected final void setState(AssistState state)
	{
		this.state = state;
		logger.debug("HPS", LOG_PREFIX + "=> " + state);
	}
	
	protected final void setListener(FixFilter callback)
	{
	    this.callback = callback;
	}
	
	/**
	 * The lock must be held to call signal, so this waits for the core thread to release it in
	 * await or when the loop ends.
	 */
	protected final void wakeCore()
	{
		this.lock.lock();
		try
		{
			this.waitCondition.signal();
		}
		finally
		{
			this.lock.unlock();
		}
	}
	
	/**
	 * A listener must already be set through setListener, because callback is dereferenced without
	 * a check.
	 */
	public final void onWifiLocation(LocationRecord record)
	{
		///// #1. connect => rx msg : gap time
		connectTime = System.currentTimeMillis() - connectTime;
		
		///// #2. total fix time
		long fixTime = System.currentTimeMillis() - fixStartTime;

		logger.info("HPS", LOG_PREFIX + "<cb> update wifiLocation");
		logger.error("HPS", LOG_PREFIX + "<cb> " + record.toString());
		logger.error("HPS" , "-----------------Part Time-----------------");
		logger.error("HPS", LOG_PREFIX + "WiFiLocation Play Time Check :" + fixTime);
		logger.error("HPS", LOG_PREFIX + "wifi_loc ~ wifi on Time : " + wifiOnTime);
		logger.error("HPS", LOG_PREFIX + "wifiScan Time : " + scanTime);
		logger.error("HPS", LOG_PREFIX + "wifi off ~ get action mobile : " + lastScanTime);
		logger.error("HPS", LOG_PREFIX + "connect ~ rx msg : " + connectTime);
		logger.error("HPS" , "-------------------------------------------");

		// The flag and record are stored before the listener runs and the core wakes, so the FIX
		// RUNNING check sees the network result.
		this.wifiUpdated = true;
		this.wifiLocation = record;
		
		// Cache analysis log.
		logger.debug("WIFI", "WIFI"
				+ "," + record.getECode()
				+ "," + record.getFType()
				+ "," + fixTime
		        + "," + record.getLat()
		        + "," + record.getLon()
		        );
		
		this.callback.accept(record);
		this.wakeCore();
	}
	
	public final void onCacheLocation(LocationFix fix)
	{
		logger.info("HPS", LOG_PREFIX + "<cb> update cacheLocation");
		
		if (fix != null)
		{
			logger.error("HPS", LOG_PREFIX + "<cb> " + fix.toString());
			this.locationUpdated = true;

			// Converts degrees to millionths of a degree: 127.5 becomes 1275000000 after the cast,
			// then 127500000 after integer division by 10. Magnitudes above about 214.7 would not
			// fit in an int before the division.
			int lat = (int) (Double.parseDouble(fix.getLat()) * 10000000) / 10;
			int lng = (int) (Double.parseDouble(fix.getLon()) * 10000000) / 10;
			
			// Cache analysis log.
			long fixTime = System.currentTimeMillis() - fixStartTime;
			logger.debug("CACHE", "CACHE"
					+ "," + fix.getECode()
					+ "," + fix.getFType()
					+ "," + fixTime
			        + "," + lat
			        + "," + lng
			        );
			
			// The cache fix is passed on as the same record type the Wi-Fi path delivers.
			this.callback.accept(new LocationRecord(fix.getFType(),
					                                        fix.getECode(),
					                                        fix.getLat(),
					                                        fix.getLon(),
					                                        fix.getAcc()));
		}
		else
		{
			logger.error("HPS", LOG_PREFIX + "<cb> location is null");
			// A missing fix still counts as an update, so FIX RUNNING or LAST can move on instead
			// of awaiting forever.
			this.locationUpdated = true;
			
			// Placeholder record with zero coordinates, zero accuracy and ECode 4.
			this.callback.accept(new LocationRecord(0, 4, "0", "0", 0));
		}
		
		this.wakeCore();
	}
	
	/**
	 * results must not be null, because its size is read before the null check.
	 */
	public final void onScanResults(List results)
	{
		logger.info("HPS", LOG_PREFIX + "<cb> update scanResult with cnt=" + results.size());
	   	 
	    this.scanResults = results;
	    
	    if (this.scanResults!=null)
		{
	    	if (this.scanResults.size() > 0)
			{
	    		@SuppressWarnings("unchecked")
				Iterator<A4Result.Result4Scan> it = this.scanResults.iterator();
	    		
	            while (it.hasNext())
	            {
	            	A4Result.Result4Scan item= it.next();
	            	logger.debug("HPS", item.toString());
	            }
			}
		}
	    
	    // scanTime becomes the scan duration, and lastScanTime marks when results arrived.
	    scanTime = System.currentTimeMillis() - scanTime;
	    lastScanTime = System.currentTimeMillis();
	    
	    // Moves the loop into FIX. fixState is still INIT at this point in a normal cycle, so the
	    // reporter starts next.
	    this.setState(AssistState.FIX);
	    this.wakeCore();
	}
	
	@Override
	public final void run()
	{
		try
		{
			// The condition must exist before any callback can call wakeCore.
			this.waitCondition = this.lock.newCondition();
			
			// The lock is released only while waiting on the condition or when the loop ends.
			this.lock.lock();
			
			// The loop also ends when await is interrupted or when EXIT throws; both paths reach
			// the cleanup in finally.
			while (!Thread.currentThread().isInterrupted())
			{
				logger.debug("HPS", LOG_PREFIX +"== " + this.state);
				
				switch (this.state)
				{
				case INIT:
					// Helpers are created only on the first pass. The core then idles until a
					// caller sets READY and wakes it.
					if (this.wifi == null)
					{
						this.wifi = AssistWifi.getInstance(this, this.logger);
					}
					if (this.cacheThread == null)
					{
						this.cache = AssistCache.getInstance(this, this.logger);
						
						this.cacheThread = new Thread(this.cache);
						this.cacheThread.setName(AssistCache.class.getSimpleName());
						this.cacheThread.setPriority(Thread.NORM_PRIORITY);
						this.cacheThread.start();
					}
					this.setState(AssistState.IDLE);
					break;
				case READY:					
					// Clearing the flags makes each cycle wait for fresh cache and network
					// results.
					this.locationUpdated = false;
					this.wifiUpdated = false;
					
					long delayTime = AssistPreference.getLong(this.context, AssistSetting.PERIODIC_DELAY) * 1000;
					long lastFixTime = AssistPreference.getLong(this.context, AssistSetting.LAST_NW_FIX_TIME);
					long sinceLastFix = System.currentTimeMillis() - lastFixTime;
					
					logger.debug("HPS", LOG_PREFIX + "remain FixTime=" + (sinceLastFix/1000)+ "(" + (delayTime/1000) + ") second.");
					
					// Scans once the time since the last network fix reaches the delay minus 30 s.
					// For example, a PERIODIC_DELAY of 300 scans after 270000 ms. If either
					// preference is missing, getLong returns -1, so the threshold is negative and
					// the core scans.
					if (sinceLastFix >= (delayTime - 1000 * 30))
					{
						this.setState(AssistState.SCAN);
					}
					else
					{
						// ALWAYS_FIX_FLAG forces a scan even when the last fix is recent.
						// Otherwise, FIX runs in LAST mode and asks the cache for its last
						// location.
						boolean alwaysFix = AssistPreference.getBoolean(this.context, AssistSetting.ALWAYS_FIX_FLAG);
						
						logger.debug("HPS", LOG_PREFIX + "delayDisable:" + alwaysFix);
						
						if (alwaysFix)
						{
							this.setState(AssistState.SCAN);
						}
						else
						{
							this.setFixState(ThreadState.LAST);
							this.setState(AssistState.FIX);
						}
					}
					break;
					
				case SCAN:
					// The pressure listener is registered before the scan so that a reading exists
					// when FIX builds the reporter; FIX INIT unregisters it.
					this.sensorManager.registerListener(this.sensorListener, this.pressureSensor, SensorManager.SENSOR_DELAY_UI);
					
					this.wifi.setState(ScanState.READY);

					// The Wi-Fi helper is woken in READY state, and the core waits until
					// onScanResults moves it to FIX.
					this.wifi.signalWaiter();
					
					this.setState(AssistState.WAIT);
					break;
					
				case FIX:
					logger.debug("HPS", LOG_PREFIX + "fix state=" + this.fixState);
					
					boolean cacheReady = false;
					
					switch (this.fixState)
					{
					case INIT:
						// Cache lookup runs alongside the network request only when CACHE_ENABLE
						// is set; otherwise RUNNING treats the cache as already ready.
						if (AssistPreference.getBoolean(this.context, AssistSetting.CACHE_ENABLE))
						{
							this.cache.setState(CacheState.CACHE);
							this.cache.signalWaiter();
						}
						else
						{
							logger.debug("HPS", LOG_PREFIX + "cache flag disabed");
						}
						this.sensorManager.unregisterListener(this.sensorListener);
						
						AssistReporter reporter = AssistReporter.getInstance(this, this.logger);
						
						reporter.setLocation(this.location);
						reporter.setSatellites(this.accuracy);
						// Locale.US keeps a dot as the decimal separator so parseFloat accepts the
						// text. A pressure of 1013.25 formats as "1013.250" and is sent as
						// 1013250.
						reporter.setPressure((int)(Float.parseFloat(String.format(Locale.US, "%.3f", this.pressure)) * 1000));
						reporter.setName(AssistReporter.class.getSimpleName());
						reporter.setPriority(Thread.NORM_PRIORITY);
						reporter.start();
						
						logger.error("HPS", LOG_PREFIX + "@@@ PRESSURE:" + reporter.getPressure());
						// On the next pass RUNNING finds nothing yet and awaits until a callback
						// wakes it.
						this.setFixState(ThreadState.RUNNING);
						break;
					case RUNNING:
						boolean cacheEnabled = AssistPreference.getBoolean(this.context, AssistSetting.CACHE_ENABLE);
						// True when the cache is disabled or its result has arrived. For example,
						// cache enabled with locationUpdated true but wifiUpdated false still
						// awaits.
						cacheReady = (cacheEnabled && this.locationUpdated) || !cacheEnabled;
						
						boolean resultsReady = cacheReady && this.wifiUpdated;
						
						if (resultsReady)
						{
							// Ends the cycle: the core parks in WAIT, the cache is told to store
							// the result, and the Wi-Fi helper is switched off.
							this.setFixState(ThreadState.INIT);
							this.setState(AssistState.WAIT);
							this.cache.setState(CacheState.STORE);
							this.cache.signalWaiter();
							this.wifi.setState(ScanState.OFF);

							this.wifi.signalWaiter();
							
							logger.info("HPS", LOG_PREFIX +" fix result is ready, cache=" + cacheReady + ", nw=" + this.wifiUpdated);
						}
						else
						{
							logger.warn("HPS", LOG_PREFIX +" fix result is not ready, cache=" + cacheReady + ", nw=" + this.wifiUpdated);
							// Untimed await; progress depends on onCacheLocation or onWifiLocation
							// calling wakeCore.
							this.waitCondition.await();
						}
						break;
					case LAST:
						// Asks the cache once for its last location. When onCacheLocation sets the
						// flag, the next pass returns to IDLE and resets fixState.
						if (!this.locationUpdated)
						{
							this.cache.setState(CacheState.LAST);
							this.cache.signalWaiter();
							this.waitCondition.await();
						}
						else
						{
							this.setFixState(ThreadState.INIT);
							this.setState(AssistState.IDLE);
						}
						break;
					}
					break;
				// WAIT and IDLE both await with no timeout. Whatever state a caller sets before
				// wakeCore decides the next step.
				case WAIT:
					logger.debug("HPS", LOG_PREFIX + "wait forever.");
					this.waitCondition.await();
					break;
				case IDLE:
					this.waitCondition.await();
					break;
				case EXIT:
					// EXIT is handled like an interrupt so that it ends the loop through the same
					// cleanup.
					throw new InterruptedException();
				default:
					logger.error("HPS", LOG_PREFIX + "invalid command");
					throw new InterruptedException();
				}
				
			}
		}
		catch (InterruptedException e)
		{
			logger.debug("HPS", LOG_PREFIX + "interrupt occured.");
		}
		catch (Exception e)
		{
			logger.errorWithThrowable("HPS", LOG_PREFIX + "core run error", e);
		}
		finally
		{
			this.lock.unlock();
			
			// Cleanup unregisters the pressure listener, stops the helper threads and clears
			// instance, so getInstance will build a fresh core.
			if (this.receiver != null)
			{
				this.unregisterReceiver();
			}
			this.unregisterSensor();
			if (this.cacheThread != null)
			{
				this.cacheThread.interrupt();
			}
			if (this.wifi != null)
			{
				this.wifi.interrupt();
			}
			this.cacheThread = null;
			this.wifi = null;
			
			AssistCore.instance = null;
			logger.info("HPS", LOG_PREFIX + "thread stop [OK]");
		}
	}
}

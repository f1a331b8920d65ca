/*
 * Shows a siren animation over the lock screen and plays the default ringtone through the speaker
 * at full ring volume for about a minute, then closes itself. onCreate saves and overrides the
 * audio settings in static fields, takes a wake lock and starts playback. onDestroy stops the
 * player and undoes both. Leaving the screen or ending playback finishes the activity, which lets
 * that cleanup run.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.skt.skaf.OA00412131.R;

import java.io.IOException;

public class MakesoundView extends Activity 
{

	protected static final String LOG_TAG = "DMC_RING";
	private static AudioManager mManager = null;
	private static int orgRingerMode = 0;
	private static int orgRingerVol = 0;
	private static boolean orgSpeakerMode = false;
	private static	int playCount = 0 ;
	private static	int mRepeatCount = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// These flags let the screen appear over the keyguard and keep the display on while the
		// sound plays.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		setContentView(R.layout.makesound_view);
		ImageView imgView = (ImageView)findViewById(R.id.imageView2);
		imgView.setVisibility(ImageView.VISIBLE);

		imgView.setBackgroundResource(R.drawable.siren_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView
		.getBackground();

		initConfiguration();		
		WakeLock.acquire(this);
		playSound();



		boolean isRunning = frameAnimation.isRunning();

		if (isRunning) {
			frameAnimation.stop();

		} else {
			frameAnimation.stop();
			frameAnimation.start();

		}
	}

	/**
	 * The player is already null if playback ended on its own. Audio settings are restored only
	 * after the player stops, and then the wake lock is dropped.
	 */
	@Override
	protected void onDestroy() {		
		if(mMediaPlayer != null)
		{
			try{
				if(mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
				mMediaPlayer.release();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		restoreConfiguration();
		WakeLock.release();
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    {       	
			return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    {       	
			return true;
	    }
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Saves the ringer mode, ring volume and speakerphone state into static fields, then forces
	 * normal ringer mode, maximum ring volume and speakerphone on. restoreConfiguration writes
	 * back these saved values, so this must run first.
	 */
	void initConfiguration()
	{
		mManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		orgRingerMode = mManager.getRingerMode();
		
		if (orgRingerMode != AudioManager.RINGER_MODE_NORMAL) {


			mManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		orgRingerVol = mManager.getStreamVolume(AudioManager.STREAM_RING);
		int max = mManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		mManager.setStreamVolume(AudioManager.STREAM_RING, max, AudioManager.FLAG_ALLOW_RINGER_MODES);	

		orgSpeakerMode = mManager.isSpeakerphoneOn();
		mManager.setSpeakerphoneOn(true);
	}
	
	void restoreConfiguration()
	{
		mManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mManager.setStreamVolume(AudioManager.STREAM_RING, orgRingerVol, AudioManager.FLAG_ALLOW_RINGER_MODES);
		mManager.setRingerMode(orgRingerMode);
		mManager.setSpeakerphoneOn(orgSpeakerMode);
	}


	private MediaPlayer mMediaPlayer = null;


	/**
	 * Prepares the default ringtone synchronously on the ring stream. A failed prepare or any
	 * other exception logs a message and finishes the screen.
	 */
	void playSound(){
				
		try{

			mMediaPlayer = new MediaPlayer();

			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mMediaPlayer.setDataSource(alert.toString());

			playCount = 0;

			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

			try
			{
				mMediaPlayer.prepare();

			}
			catch(IllegalStateException e)
			{
				Log.d(LOG_TAG, "Contents Load Fail!!");

				finish();
				return;
			}
			catch(IOException e)
			{
				Log.d(LOG_TAG, "Contents Load Fail!!");

				finish();
				return;
			}

			mRepeatCount = 0;
			// getDuration gives milliseconds, and the length in whole seconds, raised to at least
			// 1, divides 60. Example: 25000 ms gives 60/25 = 2; replays happen at playCount 1 and
			// 2, and the screen ends at 3, giving three plays of 75 s in all. A duration of -1
			// also gives 60 repeats. A length over 60 s gives 0.
			int duration = mMediaPlayer.getDuration();
			// playing minimum 60 sec.
			mRepeatCount = (60/Math.max(duration/1000, 1));


			Log.d(LOG_TAG, "start playCount " + mRepeatCount + " is Looping = " + mMediaPlayer.isLooping());


			mMediaPlayer.setOnCompletionListener ( new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.d(LOG_TAG, "onCompletion()");


					// A repeat count of 0 means a single play. The player is released and nulled,
					// so onDestroy skips it.
					if( mRepeatCount < 1){

						try{
							mMediaPlayer.stop();
							mMediaPlayer.release();
						}catch(Exception e){
							e.printStackTrace();
						}

						mMediaPlayer = null;
						playCount = 0;
						finish();	
						return;
					}

					Log.d(LOG_TAG, "start playCount " + mRepeatCount);


					// playCount is 1 after the first start. The sound therefore plays mRepeatCount +
					// 1 times before the screen finishes.
					if( playCount <= mRepeatCount )
					{
						Log.d(LOG_TAG, "playCount " + playCount);
						mMediaPlayer.start();
						playCount ++;
					}			
					else
					{
						try{
							mMediaPlayer.stop();
							mMediaPlayer.release();
						}catch(Exception e){
							e.printStackTrace();
						}

						mMediaPlayer = null;
						playCount = 0;
						finish();	
					}
				}
			});

			mMediaPlayer.start();
			playCount ++;
		}
		catch(Exception e)
		{
			Log.d(LOG_TAG, "Contents Load Fail!!");
			finish();
		}
	}

	static void goToSleepLCD(Context context)
	{
		PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
		pm.goToSleep(SystemClock.uptimeMillis() + 2);
	}


	/**
	 * Holds one process-wide wake lock. acquire releases any earlier lock before making a new one,
	 * and release clears the field, so a second call does nothing. The flags keep the screen fully
	 * on, turn it on when the lock is acquired, and keep it lit briefly after release.
	 */
	static class WakeLock {
		private static PowerManager.WakeLock DmcWakeLock = null;
		static void acquire(Context context){

			if(DmcWakeLock != null){
				DmcWakeLock.release();
			}


			PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);

			DmcWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP |
					PowerManager.ON_AFTER_RELEASE
					, "MakeSoundView"); 

			DmcWakeLock.acquire();
		}

		static void release() {
			if(DmcWakeLock != null){
				DmcWakeLock.release();
				DmcWakeLock = null;
			}
		}
	}

}

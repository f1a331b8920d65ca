/*
 * Requests a location fix from the agent every 60 seconds on its own thread, with the same
 * listener each time. A refused request is logged, and the loop stops when the thread is
 * interrupted.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.util.Log;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

public final class AssistPrdController extends Thread implements LogConstants
{
	private AssistLogger logger;
	private static final String LOG_PREFIX = "[assist_ctrl] ";
	
	private final static int INTERVAL_SEC = 60;
	
	private Context context;
	private AssistAgent requester;
	private FixFilter listener;
	
	public AssistPrdController(Context ctx, AssistAgent requester, FixFilter listener)
	{
		this.logger = AssistLogger.getInstance(ctx);
		this.context = ctx;
		this.requester = requester;
		this.listener = listener;
	}
	
	private boolean requestAssist()
	{
		return this.requester.requestLocationFix(this.listener, null, 0);
	}

	@Override
	public final void run()
	{
		// This Thread has no Runnable target, so the superclass run has nothing to execute.
		super.run();
		logger.info("HPS", LOG_PREFIX + "thread start");
		
		try
		{
			while (!Thread.currentThread().isInterrupted())
			{
				logger.info("HPS", LOG_PREFIX + "loop begin!");
				if (this.requester.requestLocationFix(this.listener, null, 0))
				{
				}
				else
				{
					logger.info("HPS", LOG_PREFIX + "assistRequest fail");
				}
				// An interrupt during sleep throws and ends the loop. An interrupt during the
				// request is seen only at the next loop check.
				Thread.sleep(INTERVAL_SEC * 1000);
			}
		}
		catch (InterruptedException e)
		{
			Log.d("HPS", LOG_PREFIX + "interrupt occured");
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
		logger.info("HPS", LOG_PREFIX + "thread stopped!");
	}
}

package com.skt.wifiagent.assist;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fix cache, run on its own thread by the core. INIT opens the database and goes to IDLE, where
 * the thread waits. LAST answers the core with the latest stored fix, CACHE with the stored fix
 * that shares the most access points with the current scan (null when there is none), and STORE
 * keeps the core's Wi-Fi fix, if good, with the access points of its scan. Each ends in IDLE;
 * the state goes back to IDLE before the core hears the answer, so the core may set the next
 * state at once.
 */
final class AssistCache implements Runnable, LogConstants
{
	private static final String LOG_PREFIX = "[cache] ";
	private static final String DB_NAME = "hps_cache.db";
	private static AssistCache instance;

	private final AssistCore core;
	private final AssistLogger logger;
	private final Lock lock;
	private final Condition waitCondition;
	private volatile CacheState state;
	private SQLiteDatabase db;

	private AssistCache(AssistCore core, AssistLogger logger)
	{
		this.core = core;
		this.logger = logger;
		this.lock = new ReentrantLock();
		this.waitCondition = this.lock.newCondition();
		this.state = CacheState.INIT;
	}

	/**
	 * run clears instance when the thread ends; an instance made for another core is replaced.
	 */
	protected static AssistCache getInstance(AssistCore core, AssistLogger logger)
	{
		synchronized (AssistCache.class)
		{
			if (instance == null || instance.core != core)
			{
				instance = new AssistCache(core, logger);
			}
		}
		return instance;
	}

	/**
	 * The statements keep their #name# tokens; each becomes a bound parameter, in order.
	 */
	private static String bind(String sql)
	{
		return sql.replaceAll("#\\w+#", "?");
	}

	protected final CacheState getState()
	{
		return this.state;
	}

	protected final void setState(CacheState state)
	{
		this.lock.lock();
		try
		{
			this.state = state;
		}
		finally
		{
			this.lock.unlock();
		}
		logger.debug("HPS", LOG_PREFIX + "=> " + state);
	}

	protected final void signalWaiter()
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
	 * Goes to IDLE unless the core has set another state meanwhile.
	 */
	private void endState(CacheState done)
	{
		this.lock.lock();
		try
		{
			if (this.state == done)
			{
				this.state = CacheState.IDLE;
			}
		}
		finally
		{
			this.lock.unlock();
		}
	}

	private void open()
	{
		this.db = this.core.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		if (this.db.getVersion() == 0)
		{
			this.db.execSQL(FixTableSql.CREATE_TABLE_SQL);
			this.db.execSQL(ApDatabaseSql.createTableSql);
			this.db.setVersion(1);
		}
	}

	/**
	 * Stored fixes are all good ones, so each is read back with error code 1.
	 */
	private LocationFix selectFix(String sql, String... args)
	{
		Cursor c = this.db.rawQuery(bind(sql), args);
		try
		{
			if (!c.moveToFirst())
			{
				return null;
			}
			return new LocationFix(c.getInt(1), 1, c.getString(2), c.getString(3), c.getInt(4));
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Counts, per stored fix, the access points of the current scan it was stored with; the
	 * highest count wins, the newer fix on a tie.
	 */
	private LocationFix selectByScan(List scans)
	{
		Map<Long, Integer> counts = new TreeMap<Long, Integer>(Collections.reverseOrder());
		for (Object item : scans)
		{
			String[] args = { ((A4Result.Result4Scan) item).getBssid() };
			Cursor c = this.db.rawQuery(bind(ApDatabaseSql.selectByBssidSql), args);
			try
			{
				while (c.moveToNext())
				{
					Integer count = counts.get(c.getLong(0));
					counts.put(c.getLong(0), count == null ? 1 : count + 1);
				}
			}
			finally
			{
				c.close();
			}
		}
		List<SortedAp> sorted = new ArrayList<SortedAp>();
		for (Map.Entry<Long, Integer> entry : counts.entrySet())
		{
			SortedAp ap = new SortedAp();
			ap.setFixTime(entry.getKey());
			ap.setCount(entry.getValue());
			sorted.add(ap);
		}
		if (sorted.isEmpty())
		{
			return null;
		}
		Collections.sort(sorted, new SortedAp());
		logger.debug("HPS", LOG_PREFIX + "best " + sorted.get(0));
		return selectFix(FixTableSql.SELECT_BY_TIME_SQL, String.valueOf(sorted.get(0).getFixTime()));
	}

	private void store(LocationRecord fix, List scans)
	{
		if (fix == null || fix.getECode() != 1)
		{
			logger.debug("HPS", LOG_PREFIX + "no good fix to store");
			return;
		}
		long fixTime = System.currentTimeMillis();
		this.db.beginTransaction();
		try
		{
			this.db.execSQL(bind(FixTableSql.INSERT_SQL),
					new Object[] { fixTime, fix.getFType(), fix.getLat(), fix.getLon(), fix.getAcc() });
			for (Object item : scans)
			{
				A4Result.Result4Scan scan = (A4Result.Result4Scan) item;
				try
				{
					this.db.execSQL(bind(ApDatabaseSql.insertSql), new Object[] { fixTime, scan.getBssid(), scan.getRssi() });
				}
				catch (SQLException e)
				{
					logger.warn("HPS", LOG_PREFIX + "ap not stored, " + scan);
				}
			}
			this.db.setTransactionSuccessful();
			logger.info("HPS", LOG_PREFIX + "stored " + fix.getLat() + "," + fix.getLon() + " with " + scans.size() + " ap");
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	/**
	 * An answer the database cannot give is null.
	 */
	private void answer(CacheState done)
	{
		LocationFix fix = null;
		try
		{
			List scans = this.core.getScanResults();
			if (done == CacheState.LAST)
			{
				fix = selectFix(FixTableSql.SELECT_LATEST_SQL);
			}
			else if (scans != null)
			{
				fix = selectByScan(scans);
			}
		}
		catch (Exception e)
		{
			logger.errorWithThrowable("HPS", LOG_PREFIX + done + " error", e);
		}
		endState(done);
		this.core.onCacheLocation(fix);
	}

	@Override
	public final void run()
	{
		try
		{
			open();
			endState(CacheState.INIT);
			logger.info("HPS", LOG_PREFIX + "created  [OK]");
			while (!Thread.currentThread().isInterrupted())
			{
				CacheState current;
				this.lock.lock();
				try
				{
					while (this.state == CacheState.IDLE)
					{
						this.waitCondition.await();
					}
					current = this.state;
				}
				finally
				{
					this.lock.unlock();
				}
				logger.debug("HPS", LOG_PREFIX + "== " + current);
				switch (current)
				{
				case LAST:
				case CACHE:
					answer(current);
					break;
				case STORE:
					try
					{
						store(this.core.getWifiLocation(), this.core.getScanResults());
					}
					catch (Exception e)
					{
						logger.errorWithThrowable("HPS", LOG_PREFIX + "store error", e);
					}
					endState(current);
					break;
				default:
					endState(current);
					break;
				}
			}
		}
		catch (InterruptedException e)
		{
			logger.debug("HPS", LOG_PREFIX + "interrupt occured.");
		}
		catch (Exception e)
		{
			logger.errorWithThrowable("HPS", LOG_PREFIX + "cache run error", e);
		}
		finally
		{
			if (this.db != null)
			{
				this.db.close();
			}
			synchronized (AssistCache.class)
			{
				if (instance == this)
				{
					instance = null;
				}
			}
			logger.info("HPS", LOG_PREFIX + "thread stop [OK]");
		}
	}
}

/*
 * Handlers for device-management nodes, each bound to a node path by an ExtNodesHandler annotation
 * and each using the Ipl instance for the given context. The read handler gets the device MDN in
 * two calls, first its length and then its bytes; the write handlers pass the bytes, their length
 * and the total package size to Ipl and map its status to a Boolean.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.ExtNodesHandler;

public final class MOIPLFuncs 
{
	private static final String LOG_TAG = MOIPLFuncs.class.getSimpleName();

	@SuppressWarnings("unused")
    @ExtNodesHandler.uri("./DevInfo/Ext/DevMDN")
	public static byte[] read_DevInfo_Ext_DevMDN(Context ctx, int moId)
	{
		Log.d(LOG_TAG, "Entering " + new Exception().getStackTrace()[0].getMethodName() + " function");

		int[] length = new int[1];
		byte[] rc = null;

		Ipl ipl = Ipl.GetIplInstance(ctx);
		
		// first call only queries the required buffer length
		int result = ipl.iplGetDeviceMDN(moId, null, length);
		// A nonzero status from the length query returns a one-byte fallback instead of null.
		if( result != 0)
		{
			rc = new byte[] {0x30};
			length[0] = 1;
		}
		else
		{
			byte[] buffer = new byte[length[0]];
			// If this second call fails, rc stays null and null is returned.
			if(ipl.iplGetDeviceMDN(moId, buffer, length) == 0)
			{
				rc = buffer;
			}
		}
		return rc;
	}
	
	@SuppressWarnings("unused")
	@ExtNodesHandler.uri("./Ext/resetUSIM")
	@ExtNodesHandler.type(ExtNodesHandler.FuncType.WRITE)
	public static Boolean write_Ext_resetUSIM(Context ctx, int moId, byte[] val, int totalPkgSize)
	{
		Ipl ipl = Ipl.GetIplInstance(ctx);
		Log.d(LOG_TAG, "Entering " + new Exception().getStackTrace()[0].getMethodName() + " function");

		Boolean rc = new Boolean(true);

		// val must be non-null because its length is read here; only a status of 0 keeps the
		// result true.
		if (!(ipl.iplSetResetUSIM(moId, val, val.length, totalPkgSize)== 0))
			rc = false;

		return rc;
	}
	
	@SuppressWarnings("unused")
	@ExtNodesHandler.uri("./Ext/moreAction")
	@ExtNodesHandler.type(ExtNodesHandler.FuncType.WRITE)
	public static Boolean write_Ext_moreAction(Context ctx, int moId, byte[] val, int totalPkgSize)
	{
		Ipl ipl = Ipl.GetIplInstance(ctx);
		Log.d(LOG_TAG, "Entering " + new Exception().getStackTrace()[0].getMethodName() + " function");

		Boolean rc = new Boolean(true);

		if (!(ipl.iplSetmoreAction(moId, val, val.length, totalPkgSize)== 0))
			rc = false;

		return rc;
	}
}

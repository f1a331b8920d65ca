/*
 * Moves a caller-owned byte buffer to and from the device's permanent memory store through the
 * PermanentMemory read and write calls, and can zero a range of that buffer in place. Errors from
 * the store are printed and swallowed, so callers learn nothing of a failed read or write.
 */
package com.skt.skaf.OA00412131.oem;

import android.content.Context;
import android.util.Log;

import com.sktelecom.dmf.PermanentMemory;

import java.io.IOException;

public class PantechPermanantMemoryIO {

     public final String TAG = "PantechPermanantMemoryIO";
     private Context mContext = null;
     
     
     public PantechPermanantMemoryIO(Context context) 
     { 
          mContext = context ;
     }
        
     
     public void loadPermanantMeomory(byte[] permanentMemory) 
     { 
          try 
          { 
               /* Clear the buffer before reading */ 
               for(int i = 0 ; i<permanentMemory.length ; ++i) 
                   permanentMemory[i] = 0 ; 
               
               Log.i(TAG, " Memory Read!"); 
               // The buffer is zeroed first so that any bytes Read does not fill are zero rather
               // than left over from an earlier load.
               PermanentMemory.Read(permanentMemory); 
               Log.i(TAG, " Current PermanentMemory Index = 0 : " + permanentMemory[0]); 
                  
          } 
          catch (IOException e) 
          { 
              e.printStackTrace(); 
          } 
          catch (Exception e) 
          { 
              e.printStackTrace(); 
          } 
      } 
        
      public void savePermanantMeomory(byte[] permanentMemory) 
      { 
          try 
          { 
              Log.i(TAG, " Memory Write!"); 
              PermanentMemory.Write(permanentMemory); 
          } 
          catch (IOException e) 
          { 
              e.printStackTrace(); 
          } 
          catch (Exception e) 
          { 
              e.printStackTrace(); 
          } 
      } 

     
     /**
      * Changes only the array in memory; the store keeps the old bytes until savePermanantMeomory
      * is called. For example, offset 850 with size 1 zeroes just byte 850, and a range past the
      * array end throws ArrayIndexOutOfBoundsException.
      */
     public void clearPermanatMemroy(byte[] permanentMemory, int startOffset, int areaSize) {
         for(int i = startOffset ; i < startOffset+areaSize ; ++i)
             permanentMemory[i] = 0 ;
     }
     
}

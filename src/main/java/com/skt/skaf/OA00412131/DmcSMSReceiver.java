/*
 * Turns an incoming push SMS into a DMA_MSG_NET_NIA event that carries a hex string and goes to
 * ClientService. onReceive takes one of two paths. The first handles DATA_SMS_RECEIVED intents
 * sent to port 0x4244, whose first PDU holds two fields and a payload separated by 0x0b bytes. The
 * second handles any other action of type FINDERPLUS, whose one or two PDUs hold five
 * 0x0b-separated fields. Both paths run getNewPduBody on the user data, Base64-decode the payload,
 * skip the first seven decoded bytes and hex-encode the rest. A failed check ends the call without
 * an event, except a wrong port on the second path, which is only logged.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Base64;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

/**
 * LOG_TAG and sendEvent come from SmmReceive, and every event here is sent with
 * ClientService.class as its target.
 */
public class DmcSMSReceiver extends SmmReceive {
    private static final String WAP_PREFIX = "WAPPUSH ";
    
    
    /**
     * Keeps the bytes at odd indexes, the second byte of each pair, in order. The result has
     * length/2+1 slots, one more than the number of odd indexes, so it always ends with a zero
     * byte this method added. For 6 bytes b0..b5 it returns {b1,b3,b5,0}; for 5 bytes it returns
     * {b1,b3,0}. Both parsers below count that trailing zero. The loop runs over pduBody.length,
     * and the callers here pass that same length.
     */
    public static byte[] getNewPduBody(byte[] pduBody, int length){
        int new_len = (length/2)+1;
        byte ret[] = new byte[new_len];
        int k=0;
        
        for(int i=0; i<pduBody.length;i++)
        {            
            if(i%2==1){ 
                ret[k++]=pduBody[i];
            }
        }
        
        return ret.clone();
    }

    /**
     * Formats each byte as 0x plus two uppercase hex digits and a space, with a line break after
     * every tenth byte; masking with 0xFF makes -1 print as 0xFF, and 10 is padded to 0x0A.
     */
    public void printHEX(byte[] Data){
        String Result = "";
        
        for(int i=0;i<Data.length;i++)
        {
            String hex = Integer.toHexString(Data[i] & 0xFF).toUpperCase();
            
            if(hex.length()==1){
                hex = "0"+ hex;
            }
            Result += "0x"+hex+" ";
            
            if((i+1)%10 == 0){
                Result +="\n";
            }
        }
    }
    
    
    /**
     * Returns without an event when the intent or its extras are null.
     */
    @Override
    public void onReceive(Context context, Intent intent){

        if (null == intent) {
              return;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        
        String action = intent.getAction();
        String nia = null;
        String app_name = null;
        String aid = null;
        
        Log.d(LOG_TAG, "SMS received Start!!! ");
        
        // Only this action takes the port-filtered data SMS path; every other action falls to the
        // FINDERPLUS branch, which does not check the action string.
        if (action.equalsIgnoreCase("android.intent.action.DATA_SMS_RECEIVED")) 
        {
            // pdus holds one raw PDU byte array per message part.
            Object[] messages = (Object[])intent.getExtras().get("pdus");
            
            int nApplicationPort = 0;
            Uri uri = intent.getData();

            // Without a data URI there is no port to read, so the message is dropped.
            if (uri != null){
                nApplicationPort = uri.getPort();
            }
            else {
                Log.i(LOG_TAG, "android.intent.action.DATA_SMS_RECEIVED: intent.getData==null");
                return;
            }

            // Only port 0x4244 is parsed on this path; any other port is logged and dropped.
            if (nApplicationPort != 0x4244) {
                Log.i(LOG_TAG, "android.intent.action.DATA_SMS_RECEIVED: nApplicationPort != 0x4244 : " + nApplicationPort);
                return;
            }
            
            Log.d(LOG_TAG, "vDM SMS received messages.length = " + messages.length);

            if (messages.length == 0) {
                return;
            }
            else {
                // Only part 0 is parsed on this path; any further parts are ignored.
                byte[][] bSmsPushDouble = new byte[messages.length][];
                for (int i = 0; i < messages.length; i++) {
                    bSmsPushDouble[i] = (byte[]) messages[i];
                }

                byte[] pduBody_org = SmsMessage.createFromPdu(bSmsPushDouble[0]).getUserData();
                byte[] bSmsPush = getNewPduBody(pduBody_org, pduBody_org.length);
                printHEX(bSmsPush);

                int i;
                int ui_field = 0;
                int fumo_message = 0;
                int split_count = 0;
                int split_index = 0;

                // Scans for 0x0b separators. The byte before the first separator becomes ui_field,
                // the byte before the second becomes fumo_message, and any later 0x0b is ignored.
                // split_index is reset at each of the first two separators and then incremented
                // for every byte, the separator included. After the loop it is one more than the
                // number of bytes that follow the second separator.
                for(i=0; i< bSmsPush.length; i++){
                    if(bSmsPush[i] == 0x0b){
                        if(split_count == 0){
                            // A separator at index 0 has no byte before it, so ui_field falls back
                            // to 0.
                            ui_field = (i > 0) ? bSmsPush[i-1] : 0;
                            split_count++;
                            split_index = 0;
                            Log.i(LOG_TAG, "NIA ui_field : " + ui_field);
                        } else if (split_count == 1){
                            // i is at least 1 here because the first separator came earlier, so
                            // i-1 is in range.
                            fumo_message = bSmsPush[i-1];
                            Log.i(LOG_TAG, "NIA fumo_message : " + fumo_message);
                            split_count++;
                            split_index = 0;
                        }
                    }
                    split_index++;
                }

                // If fewer than two separators were seen, nia stays null and no event is sent.
                if(split_count == 2) {
                    int app_data_length = split_index - 1;

                    // Only this pair of field values produces an event; any other pair leaves nia
                    // null.
                    if ((ui_field == 0x37) && (fumo_message == 0x31)) {
                        // NIA (FUMO) Receive

                        byte app_data[] = new byte[app_data_length-1];
                        // Drops the zero added by getNewPduBody and copies from index 4, which
                        // assumes one-byte fields before each separator. For
                        // {u,0x0b,f,0x0b,d0,d1,d2,0}, split_index ends at 5, app_data_length is 4
                        // and d0..d2 are copied.
                        System.arraycopy(bSmsPush, 4, app_data, 0, app_data_length-1);
                        try {
                            // Text that fails NO_WRAP Base64 decoding ends the call with no event.
                            app_data = Base64.decode(app_data, Base64.NO_WRAP);
                        } catch (IllegalArgumentException e) {
                            return;
                        }

                        StringBuffer nia_hex = new StringBuffer();
                        // Skips the first seven decoded bytes and writes each remaining byte as
                        // two uppercase hex digits, so trailing bytes 0x05,0xAB give "05AB". Seven
                        // or fewer decoded bytes give an empty string, which is non-null and still
                        // sent.
                        for (i = 7; i < app_data.length; i++) {
                            String hex = Integer.toHexString(app_data[i] & 0xFF).toUpperCase();
                            if (hex.length() == 1) {
                                hex = "0" + hex;
                            }
                            nia_hex.append(hex);
                        }
                        nia = nia_hex.toString();
                    }
                }
                
                // The event carries the hex string under DMA_VAR_NIA_MSG.
                if(nia != null) {
                    Log.i(LOG_TAG, "NIA message received: " + nia + "(" + nia.length() + ")");
                    Event e = new Event (SmGlobals.DMA_MSG_NET_NIA);
                    e.addVar(new EventVar(SmGlobals.DMA_VAR_NIA_MSG, nia));
                    sendEvent(context, ClientService.class, e);
                }

                return;
            }
        }
        else  //SKT Finder plus SMS PUSH
        {
            Object[] messages = null;
            int nApplicationPort = 0;
            Uri uri;
            
            int i,j,m;
            Log.i(LOG_TAG, "com.skt.push.SMS_PUSH: received = " + action);
            // Goes on only when the intent's MIME type equals FINDERPLUS, case ignored; a null
            // type also returns here.
            if (!"FINDERPLUS".equalsIgnoreCase(intent.getType())) return;
            
            messages = (Object[])intent.getExtras().get("pdus");
            uri = intent.getData();                                                
            
            // Without a data URI there is no port to read, so the message is dropped.
            if(uri != null){                                     
                nApplicationPort = uri.getPort();
            }
            else                                        
            {                                     
                Log.i(LOG_TAG, "com.skt.push.SMS_PUSH: intent.getData==null");
                return;                             
            }

            // Unlike the data SMS path, a port other than 0x425C is only logged, and parsing
            // continues.
            if(nApplicationPort != 0x425C) {
                Log.i(LOG_TAG, "com.skt.push.SMS_PUSH: nApplicationPort != 0x425C : " + nApplicationPort);
            }

            Log.d(LOG_TAG, "vDM Common SMS received messages.length = " + messages.length);

            if(messages.length == 0) {
                return;
            } else {
                byte[][] bSmsPushDouble = new byte[messages.length][];

                for(i = 0 ; i < messages.length ; i++ )
                {
                    bSmsPushDouble[i] = (byte[]) messages[i];
                }

                byte[] bSmsPush = null;

                byte[] pduBody_org = SmsMessage.createFromPdu(bSmsPushDouble[0]).getUserData();
                byte[] pduBody;

                // Exactly two parts have their user data joined in order; with one part, or with
                // more than two, only part 0 is used.
                if (messages.length == 2) {
                    // two-part message: join both user data payloads

                    byte[] pduBody_org2 = SmsMessage.createFromPdu(bSmsPushDouble[1]).getUserData();

                    pduBody = new byte[pduBody_org.length + pduBody_org2.length];

                    System.arraycopy(pduBody_org, 0, pduBody, 0, pduBody_org.length);
                    System.arraycopy(pduBody_org2, 0, pduBody, pduBody_org.length, pduBody_org2.length);
                } else {
                    pduBody = new byte[pduBody_org.length];
                    System.arraycopy(pduBody_org, 0, pduBody, 0, pduBody_org.length);
                }

                // Same odd-byte extraction as the other path, applied to the joined data.
                bSmsPush = getNewPduBody(pduBody, pduBody.length);
                printHEX(bSmsPush);

                int ui_field = 0;
                int split_count = 0;
                int split_index = 0;
                int app_data_length = 0;
                // Holds the field being read. It is sized at least one past the payload, so the
                // zero written at field[split_index] stays in bounds, because split_index never
                // exceeds the number of bytes read.
                byte field[] = new byte[Math.max(120, bSmsPush.length + 1)];

                // Splits on 0x0b into a one-byte ui_field, app_name, a one-byte cmd_id, aid, and
                // then the payload, which is left in field. Here split_index counts only the
                // non-separator bytes of the current field, and any separator after the fourth is
                // ignored.
                for( j = 0; j < bSmsPush.length ;j++){

                    Log.i(LOG_TAG,"bSmsPush : " + Character.toString((char) bSmsPush[j]));

                    if(bSmsPush[j] == 0x0b ){

                        if(split_count == 0){

                            // The first field must be exactly one byte long, otherwise the message
                            // is dropped.
                            if(split_index > 1 || split_index < 1)
                            {
                                return;
                            }

                            ui_field = field[split_index-1];
                            split_count++;
                            split_index = 0;
                            Log.i(LOG_TAG, "NIA ui_field : " + Integer.toString(ui_field));
                        }
                        else if(split_count == 1){
                            // The zero is not part of the String, whose length is split_index; the
                            // bytes are decoded with the platform default charset.
                            field[split_index] = 0x00;
                            app_name = new String( field, 0, split_index);
                            Log.i(LOG_TAG, "app_name : " + app_name);
                            split_count++;
                            split_index = 0;

                        }
                        else if(split_count == 2){
                            // cmd_id must also be exactly one byte long; it is only logged.
                            if(split_index > 1 || split_index < 1)
                            {
                                return;
                            }
                            int cmd_id = field[split_index-1];
                            split_count ++;
                            split_index = 0;
                            Log.i(LOG_TAG, "cmd_id : " + Character.toString((char) cmd_id));
                        }
                        else if(split_count == 3){
                            // aid is read the same way as app_name.
                            field[split_index] = 0x00;
                            aid = new String( field, 0, split_index);
                            Log.i(LOG_TAG, "aid : " + aid);
                            split_count++;
                            split_index = 0;
                        }

                    } else {
                        field[split_index] = bSmsPush[j];
                        split_index++;
                    }

                }

                // Requires four separators. The payload is field[0..split_index-1], and its last
                // byte is the zero added by getNewPduBody, so split_index is at least 1.
                if(split_count == 4 ) {

                    app_data_length = split_index-1;

                    // Only the HLC application name produces an event. aid is compared, but the
                    // result is only logged, so decoding goes ahead for any aid.
                    if(app_name != null && app_name.equalsIgnoreCase("HLC")){

                        if ("OA00412131".equalsIgnoreCase(aid)){

                            Log.i(LOG_TAG, "AID is Correct app_deta_length = " + split_index);
                        }
                        else {
                            Log.i(LOG_TAG, "AID is not Correct");
                        }

                        // Copies every payload byte except the trailing zero. app_data is one byte
                        // longer than the copy, so its last slot stays zero. For payload bytes
                        // {'Q','U','J','D',0}, split_index is 5 and app_data is
                        // {'Q','U','J','D',0}.
                        byte app_data[] = new byte[split_index];

                        System.arraycopy( field, 0, app_data, 0, split_index-1 );

                        for( j = 0; j < split_index ; j++)
                        {
                            Log.i(LOG_TAG, "tmpArray = " + Character.toString((char) field[j]) + "  app_data = " + Integer.toString(app_data[j] , 10 ));
                        }

                        // Invalid Base64 ends the call with no event.
                        try {
                            app_data = Base64.decode(app_data, Base64.NO_WRAP );
                        } catch (IllegalArgumentException e) {
                            return;
                        }

                        Log.i(LOG_TAG, "NIA message app_data: " + app_data);

                        StringBuffer nia_hex = new StringBuffer();
                        // Same hex rendering as the data SMS path: the bytes from index 7 on, two
                        // uppercase digits each.
                        for (m = 7; m < app_data.length; m++) {
                            String hex = Integer.toHexString(app_data[m] & 0xFF).toUpperCase();
                            if (hex.length()==1){
                                hex = "0"+hex;
                            }
                            nia_hex.append(hex);
                        }

                        nia = nia_hex.toString();
                    }
                }
                else {
                    // With fewer than four separators the message is only logged, and nia stays
                    // null.
                    Log.i(LOG_TAG, "Invalid Message format ");
                }


                // nia is null unless the HLC payload decoded; an empty string still produces an
                // event.
                if (nia != null) {
                    Log.i(LOG_TAG, "NIA message received: " + nia + "(" + nia.length() + ")");
                    Event e = new Event(SmGlobals.DMA_MSG_NET_NIA);
                    e.addVar(new EventVar(SmGlobals.DMA_VAR_NIA_MSG, nia));
                    sendEvent(context, ClientService.class, e);
                }

                return;
            }
        }

    }
}

package com.skt.skaf.OA00412131.oem;

/**
 * Absolute byte indexes and sizes within the permanent memory buffer. The lock positions written
 * as literals match their offset only because PERMANANT_MEMROY_LOCK_OFFSET is 0.
 */
public class PantechIplConstant {

    /* Offsets of the areas in permanent memory */

    /** Start of the lock area (byte 0) */
    public final static int PERMANANT_MEMROY_LOCK_OFFSET = 0;

    /** Start of the USIM info area (byte 850) */
    public final static int PERMANANT_MEMROY_USIMINFO_OFFSET = 850;


    /* Lock area layout: state, type, password length, password,
     * message length, message, user info length, user info */

    /** @ Lock - byte 0, 1 byte holding the lock state (LOCK or UNLOCK) */
    public final static int  LOCK_STATE_MEMORY_POS = PERMANANT_MEMROY_LOCK_OFFSET + 0; 
    
    /** @ Lock - byte 2, 1 byte holding the password length */
    public final static int  LOCK_PASSWORD_LENGTH_MEMORY_POS = 2; 
    
    /** @ Lock - byte 1, 1 byte holding the lock type */
    public final static int  LOCK_TYPE_MEMORY_POS = 1;

    /** @ Lock - byte 3, start of the password */
    public final static int  LOCK_PASSWORD_MEMORY_POS  = 3;

    /* USIM info area: 1 byte length followed by the value */
    /** @ UIM - byte 850 */
    public final static int USIM_INFO_LENGTH_MEMORY_POS = PERMANANT_MEMROY_USIMINFO_OFFSET + 0;
    
    /** @ UIM - byte 851 */
    public final static int USIM_INFO_MEMORY_POS = 851;
    
    /* Permanent memory lock types */
    /** Normal lock */
    public final static int DMC_LOCK_TYPE_NORMAL   = 0;

    /** Critical lock */
    public final static int DMC_LOCK_TYPE_CRITICAL = 1;
    
    /** Test lock */
    public final static int DMC_LOCK_TYPE_TEST = 3;
    
    
    /* Permanent memory lock states */
    public final static int DMC_LOCK_STATE_LOCK   = 20;  // lock
    /**
     * The state and type values (0, 1, 3, 20, 30) are stored in single bytes.
     */
    public final static int DMC_LOCK_STATE_UNLOCK = 30;  // unlock
    
    
    /* Field sizes in bytes */
    public final static int LOCK_STATE_SIZE           = 1;
    /**
     * Type is at byte 1 and the password length at byte 2. Each holds one byte.
     */
    public final static int LOCK_TYPE_SIZE            = 1;
    public final static int LOCK_PASSWORD_LENGTH_SIZE = 1;
    /**
     * The password takes bytes 3..18, so the message length starts at 3 + 16 = 19.
     */
    public final static int LOCK_PASSWORD_SIZE        = 16;
    /**
     * The USIM info length is at byte 850, and its value starts at 851.
     */
    public final static int USIM_INFO_LENGTH_SIZE     = 1;

    public final static int LOCK_MESSAGE_LENGTH_SIZE   = 2;
    /**
     * The message takes bytes 21..520 and the user info length sits at 521. User info then takes
     * 522..532, which stays below the USIM area at 850.
     */
    public final static int LOCK_MESSAGE_SIZE          = 500;
    public final static int LOCK_USERINFO_LENGTH_SIZE  = 1;
    public final static int LOCK_USERINFO_SIZE         = 11;
    
    /** Byte 19; the lock message length uses 2 bytes */
    public final static int LOCK_MESSAGE_LENGTH_MEMORY_POS = LOCK_PASSWORD_MEMORY_POS + LOCK_PASSWORD_SIZE;
    
    /** Byte 21 */
    public final static int LOCK_MESSAGE_MEMORY_POS = LOCK_MESSAGE_LENGTH_MEMORY_POS + LOCK_MESSAGE_LENGTH_SIZE;
    
    /** Byte 521 */
    public final static int LOCK_USERINFO_LENGTH_MEMORY_POS = LOCK_MESSAGE_MEMORY_POS + LOCK_MESSAGE_SIZE;
    
    /** Byte 522 */
    public final static int LOCK_USERINFO_MEMORY_POS = LOCK_USERINFO_LENGTH_MEMORY_POS + LOCK_USERINFO_LENGTH_SIZE;


}

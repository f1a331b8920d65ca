package com.renbevex.app;

/**
 * Every public field is a static final int with a constant initializer, so Java copies its value
 * into each class that reads it at compile time. After changing a value, recompile every class
 * that uses it, or that class keeps the old number. Codes are compared by value only, so two names
 * with the same number cannot be told apart at run time.
 */
public class SmGlobals {
	
	// Global Values
	public static final int TRUE  = 1;
	/**
	 * These are int flags rather than booleans. A test against TRUE matches only 1, so any other
	 * non-zero int is not TRUE.
	 */
	public static final int FALSE = 0;

	// ------------------------------------------------------
	// Global constants
	public static final int UI_MODE_NOTSET = 0;
	/**
	 * UI modes run 0 to 3, with UI_MODE_NOTSET as 0, so a zero-initialised int field reads as not
	 * set.
	 */
	public static final int UI_MODE_BACKGROUND = 1;
	public static final int UI_MODE_INFORMATIVE = 2;
	public static final int UI_MODE_INTERACTIVE = 3;

	/**
	 * Alert types start at 1, so 0 matches none of them.
	 */
	public static final int DMA_UI_ALERT_TYPE_INFO = 0x1;
	public static final int DMA_UI_ALERT_TYPE_CONFIRMATION = 0x2;
	public static final int DMA_UI_ALERT_TYPE_INPUT = 0x3;
	public static final int DMA_UI_ALERT_TYPE_CHOICELIST = 0x4;
	
	public static final int SED_INSTALL = 0;
	public static final int VLM_INSTALL = 1;

	public static final int FUMO_MODE_DEFAULT = 0;
	public static final int FUMO_MODE_NETWORK = 1;
	public static final int FUMO_MODE_DEVICE = 2;
	public static final int FUMO_MODE_USER = 3;

	/**
	 * SCOMO uses FUMO's numbers for the two modes it defines: default is 0 and user is 3 in both.
	 * A stored mode value alone does not say which feature it came from.
	 */
	public static final int SCOMO_MODE_DEFAULT = 0;
	public static final int SCOMO_MODE_USER = 3;

	/*
	 * FUMO DP Severity
	 */
	
	public static final int FUMO_DP_SEVERITY_NONE = 1;
	/**
	 * Severity values begin at 1 with NONE, not at 0, so an unset int of 0 matches none of the
	 * three.
	 */
	public static final int FUMO_DP_SEVERITY_MANDATORY = 2;
	public static final int FUMO_DP_SEVERITY_OPTIONAL = 3;

	// IPL types
	public static final int IPL_TYPE_UPDATE_RESULT = 1;
	/**
	 * IPL types run 1 to 4, so 0 matches none of them.
	 */
	public static final int IPL_TYPE_DIGITAL_SIGNATURE = 2;
	public static final int IPL_TYPE_BOOTSTRAP_GET_NSS = 3;
	public static final int IPL_TYPE_BATTERY_IS_SUFFICIENT = 4;

	// Business logic IDs
	public static final int DMA_BL_NONE_ID = 0;
	/**
	 * Business logic ids run 0 to 3, so a zero-initialised id equals DMA_BL_NONE_ID.
	 */
	public static final int DMA_BL_RENBEVEX_ID = 1;
	public static final int DMA_BL_VZW_ID = 2;
	public static final int DMA_BL_SPRINT_ID = 3;

	///////////////////////////////////////////////////////////////////////////////
	// Event group bases
	private static final int DMA_EVENT_INTERNAL                               = 256;
	/**
	 * Each base is a multiple of 256, and a group's message codes sit within the next 256 values
	 * above it. For example, DMA_EVENT_LAWMO is 13 * 256 = 3328, and its messages run 3329 to
	 * 3361. The message constants below are literal numbers, not base plus offset, so changing a
	 * base moves none of them. Since the bases are private, other classes see only the literals.
	 */
	private static final int DMA_EVENT_STATUS_REQUEST                         = 512;
	private static final int DMA_EVENT_STATUS                                 = 768;
	private static final int DMA_EVENT_NETWORK                                = 1024;
	private static final int DMA_EVENT_UPDATE                                 = 1280;
	private static final int DMA_EVENT_FIRMWARE                               = 1536;
	private static final int DMA_EVENT_DOWNLOAD                               = 1792;
	private static final int DMA_EVENT_VDM                                    = 2048;
	private static final int DMA_EVENT_IPL                                    = 2560;
	private static final int DMA_EVENT_SESS_INITIATOR                         = 2816;
	private static final int DMA_EVENT_USER                                   = 3072;
	private static final int DMA_EVENT_LAWMO                                  = 3328;
	private static final int DMA_EVENT_SCOMO                                  = 3840;
	private static final int DMA_EVENT_MNG_VM                                 = 4096;
	private static final int DMA_EVENT_VPHONE                                 = 4608;
	private static final int DMA_EVENT_BL_SELECTOR                            = 4864;
	private static final int DMA_EVENT_VZW                                    = 5120;

	///////////////////////////////////////////////////////////////////////////////
	// LAWMO messages
	public static final int DMA_MSG_LAWMO_DEVICE_RESET_START                 = 3358;
	/**
	 * Listed out of numeric order. The device reset codes 3358 to 3361 are the top of the LAWMO
	 * range, and the wipe codes start it at 3329 = 3328 + 1. Each operation has consecutive codes;
	 * for example, fully lock runs 3340 to 3345.
	 */
	public static final int DMA_MSG_LAWMO_DEVICE_RESET_LAUNCH                = 3359;
	public static final int DMA_MSG_LAWMO_DEVICE_RESET_FINISH                = 3360;
	public static final int DMA_MSG_LAWMO_DEVICE_RESET_FAILURE               = 3361;
	public static final int DMA_MSG_LAWMO_WIPE_AGENT_START                   = 3329;
	public static final int DMA_MSG_LAWMO_WIPE_AGENT_LAUNCH                  = 3330;
	public static final int DMA_MSG_LAWMO_WIPE_AGENT_ENDED_SUCCESS           = 3331;
	public static final int DMA_MSG_LAWMO_WIPE_AGENT_ENDED_FAILURE           = 3332;
	public static final int DMA_MSG_LAWMO_WIPE_RESULT_SUCCESS                = 3333;
	public static final int DMA_MSG_LAWMO_WIPE_RESULT_FAILURE                = 3334;
	public static final int DMA_MSG_LAWMO_WIPE_RESULT_NOT_PERFORMED          = 3335;
	public static final int DMA_MSG_LAWMO_FACTORY_RESET_START                = 3336;
	public static final int DMA_MSG_LAWMO_FACTORY_RESET_LAUNCH               = 3337;
	public static final int DMA_MSG_LAWMO_FACTORY_RESET_ENDED_FAILURE        = 3338;
	public static final int DMA_MSG_LAWMO_FACTORY_RESET_RESULT_FAILURE       = 3339;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_START                   = 3340;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_LAUNCH                  = 3341;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_ENDED_SUCCESS           = 3342;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_ENDED_FAILURE           = 3343;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_RESULT_SUCCESS          = 3344;
	public static final int DMA_MSG_LAWMO_FULLY_LOCK_RESULT_FAILURE          = 3345;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_START               = 3346;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_LAUNCH              = 3347;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_ENDED_SUCCESS       = 3348;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_ENDED_FAILURE       = 3349;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_RESULT_SUCCESS      = 3350;
	public static final int DMA_MSG_LAWMO_PARTIALLY_LOCK_RESULT_FAILURE      = 3351;
	public static final int DMA_MSG_LAWMO_UNLOCK_START                       = 3352;
	public static final int DMA_MSG_LAWMO_UNLOCK_LAUNCH                      = 3353;
	public static final int DMA_MSG_LAWMO_UNLOCK_ENDED_SUCCESS               = 3354;
	public static final int DMA_MSG_LAWMO_UNLOCK_ENDED_FAILURE               = 3355;
	public static final int DMA_MSG_LAWMO_UNLOCK_RESULT_SUCCESS              = 3356;
	public static final int DMA_MSG_LAWMO_UNLOCK_RESULT_FAILURE              = 3357;

	//////////////////////////////////////////////////////////////////////////////////////
	// STATUS EVENTS
	////////////////////////////////////////////////////
	public static final int DMA_MSG_STS_REQ_BATTERY                           = 513;
	/**
	 * Status requests sit in the 512 block and status reports in the 768 block. A request and its
	 * report differ by 256, e.g. battery 513 and 769, charger 514 and 770.
	 */
	public static final int DMA_MSG_STS_REQ_CHARGER                           = 514;
	/**
	 * Declared with the requests, but 791 lies in the 768 status block, one above
	 * DMA_MSG_STS_WIFI_NOT_AVAILABLE at 790.
	 */
	public static final int DMA_MSG_SET_RETRY_TIME                            = 791;
	public static final int DMA_MSG_STS_BATTERY                               = 769;
	public static final int DMA_MSG_STS_CHARGER                               = 770;
	public static final int DMA_MSG_STS_MEMORY                                = 771;
	public static final int DMA_MSG_STS_NETWORK_ROAMING                       = 772;
	public static final int DMA_MSG_STS_NETWORK_HOME                          = 773;
	public static final int DMA_MSG_STS_SMS                                   = 774;
	public static final int DMA_MSG_STS_PHONE_CALL                            = 775;
	public static final int DMA_MSG_STS_POWERED                               = 776;
	public static final int DMA_MSG_STS_USER_INACTIVITY                       = 777;
	public static final int DMA_MSG_STS_RADIO_OFF                             = 778;
	public static final int DMA_MSG_STS_RADIO_ON                              = 779;
	public static final int DMA_MSG_STS_COVERAGE                              = 780;
	public static final int DMA_MSG_STS_NO_COVERAGE                           = 781;
	public static final int DMA_MSG_STS_EMERGENCY_MODE_START                  = 782;
	public static final int DMA_MSG_STS_EMERGENCY_MODE_STOP                   = 783;
	public static final int DMA_MSG_STS_TIMER_EXPIRED                         = 784;
	public static final int DMA_MSG_STS_VOICE_CALL_START                      = 785;
	public static final int DMA_MSG_STS_VOICE_CALL_STOP                       = 786;
	public static final int DMA_MSG_TIMER_SET                                 = 787;
	public static final int DMA_MSG_TIMER_REJECT                              = 788;
	public static final int DMA_MSG_STS_WIFI_AVAILABLE                        = 789;
	public static final int DMA_MSG_STS_WIFI_NOT_AVAILABLE                    = 790;

	/**
	 * Not a message code. This and the ring volume id belong to the device-setting variable ids
	 * 1001 to 1014.
	 */
	public static final int DMA_VAR_WINDOW_ANIMATION_SCALE                    = 1010;
	public static final int DMA_VAR_RING_VOLUME                               = 1002;

	////////////////////////////////////////////////////////////////////////
	///////////////// INTERNAL DMA EVENTS
	///////////////////////////////////////////////////////////////////////
	public static final int DMA_MSG_INT_CANCEL_TIMER                          = 261;

	/////////////////////////////////////////////
	///////////////// NETWORK EVENTS
	/////////////////////////////////////////////
	public static final int DMA_MSG_NET_NIA                                   = 1030;
	public static final int DMA_MSG_NET_NOTIF_REGIST                          = 1031;
	public static final int DMA_MSG_NET_NOTIF_UNREGIST                        = 1032;
	public static final int DMA_MSG_NET_NOTIFICATION                          = 1034;

	/////////////////////////////////////////////
	///////////////// UPDATE EVENTS
	/////////////////////////////////////////////
	public static final int DMA_MSG_UPD_REJECT                                = 1283;
	/**
	 * Update messages lie in the 1280 block, 1283 to 1298. DMA_MSG_UPD_ACCEPT, 1292, is declared
	 * among the SCOMO constants but belongs to this block by value.
	 */
	public static final int DMA_MSG_UPD_CHECK                                 = 1286;
	public static final int DMA_MSG_UPD_VALIDATION_FAILED                     = 1287;
	public static final int DMA_MSG_UPD_CONFIRM_UPDATE                        = 1290;
	public static final int DMA_MSG_UPD_POSTPONE                              = 1291;
	public static final int DMA_MSG_UPD_COMPLETED                             = 1293;
	public static final int DMA_MSG_UPD_GET_UPDATE_RESULTS                    = 1294;
	public static final int DMA_MSG_UPD_SET_UPDATE_RESULTS                    = 1295;
	public static final int DMA_MSG_UPD_START_UPDATE                          = 1296;
	public static final int DMA_MSG_UPD_CANCELLED                             = 1297;
	public static final int DMA_MSG_UPD_CONFIRM_INSTALL_DEFER                 = 1298;

	//////////////////////////////////////////////////////////////////////////////////////
	// FUMO EVENTS
	///////////////////////////////////////////////////////////////////////////////////// 
	public static final int WIFI_CONNECTION_TERMINATED                        = 550;
	public static final int CANCEL_UPDATE                                     = 552;
	public static final int CANCEL_DEFER_UPDATE                               = 553;
	public static final int DMA_MSG_FUMO_GET_REPORT_RESULT                    = 1540;
	public static final int DMA_MSG_FUMO_SET_REPORT_RESULT                    = 1541;
	public static final int DMA_MSG_FUMO_NO_PKG_NOTIFICATION                  = 1542;

	/////////////////////////////////////////////
	///////////////// DOWNLOAD EVENTS
	/////////////////////////////////////////////
	public static final int DMA_MSG_DNLD_ACCEPT                               = 1793;
	/**
	 * Download messages use the 1792 block, 1793 to 1810.
	 */
	public static final int DMA_MSG_DNLD_PROGRESS                             = 1795;
	public static final int DMA_MSG_DNLD_CANCEL                               = 1796;
	public static final int DMA_MSG_DNLD_CANCELLED                            = 1797;
	public static final int DMA_MSG_DNLD_FAILURE                              = 1799;
	public static final int DMA_MSG_DNLD_CONFIRM                              = 1804;
	public static final int DMA_MSG_DNLD_INIT_PROGRESS                        = 1806;
	public static final int DMA_MSG_DNLD_PROGRESS_CANCELLED                   = 1808;
	public static final int DMA_MSG_DNLD_POSTPONE                             = 1809;
	public static final int DMA_MSG_DNLD_NO_PACKAGE                           = 1810;

	/////////////////////////////////////////////
	///////////////// VDM EVENTS
	/////////////////////////////////////////////
	public static final int DMA_MSG_DM_ERROR_UI                               = 2058;
	/**
	 * VDM messages use the 2048 block, 2058 to 2079.
	 */
	public static final int DMA_MSG_DL_ERROR_UI                               = 2059;
	public static final int DMA_MSG_UI_ALERT                                  = 2060;
	public static final int DMA_MSG_BOOTSTRAP_STARTED                         = 2061;
	public static final int DMA_MSG_BOOTSTRAP_COMPLETED                       = 2062;
	public static final int DMA_MSG_BOOTSTRAP_ABORTED                         = 2063;
	public static final int DMA_MSG_BOOTSTRAP_PIN_REQUEST                     = 2064;
	public static final int DMA_MSG_BOOTSTRAP_PIN_RESPONSE                    = 2065;
	public static final int DMA_MSG_BOOTSTRAP_NSS_REQUEST                     = 2066;
	public static final int DMA_MSG_DL_NO_NETWORK_UI                          = 2069;
	public static final int DMA_MSG_AIRPLANE_MODE_UI                          = 2070;
	public static final int DMA_MSG_IN_ROAMING_UI                             = 2071;
	public static final int DMA_MSG_NETWORK_IS_BACK                           = 2072;
	public static final int DMA_MSG_DM_STARTED_UI                             = 2076;
	public static final int DMA_MSG_DM_COMPLETED_UI                           = 2077;
	public static final int DMA_MSG_TIMEOUT                                   = 2078;
	public static final int DMA_MSG_DM_ABORTED_UI                             = 2079;

	// IPL
	public static final int DMA_MSG_IPL_REQUEST                               = 2561;
	/**
	 * Request and response are 2561 and 2562, the first two codes above DMA_EVENT_IPL = 2560 = 10
	 * * 256.
	 */
	public static final int DMA_MSG_IPL_RESPONSE                              = 2562;

	// Session initiators
	public static final int DMA_MSG_SESS_INITIATOR_CLIENT_DM                  = 2817;
	/**
	 * Session initiators occupy 2817 to 2820, above the 2816 base.
	 */
	public static final int DMA_MSG_SESS_INITIATOR_CLIENT_FUMO                = 2818;
	public static final int DMA_MSG_SESS_INITIATOR_USER_FUMO                  = 2819;
	public static final int DMA_MSG_SESS_INITIATOR_USER_SCOMO                 = 2820;

	// User events
	public static final int DMA_MSG_USER_REQUEST_CHECK_NEW                    = 3073;
	/**
	 * User requests 3073 to 3075 and their responses 3076 to 3078 pair up by a fixed offset of 3:
	 * check new 3073 and 3076, check status 3074 and 3077, install defer 3075 and 3078.
	 */
	public static final int DMA_MSG_USER_REQUEST_CHECK_STATUS                 = 3074;
	public static final int DMA_MSG_USER_REQUEST_INSTALL_DEFER                = 3075;
	public static final int DMA_MSG_USER_RESPONSE_CHECK_NEW                   = 3076;
	public static final int DMA_MSG_USER_RESPONSE_CHECK_STATUS                = 3077;
	public static final int DMA_MSG_USER_RESPONSE_INSTALL_DEFER               = 3078;
	/**
	 * 3079 and 3083, declared near the SCOMO constants as DMA_MSG_SHOW_LAST_UPDATE_STATUS and
	 * DMA_MSG_UI_FINISH, also fall in this 3072 user block.
	 */
	public static final int DMA_MSG_USER_DEFER_CHOICE                         = 3080;
	public static final int DMA_MSG_USER_ACCEPT                               = 3081;
	public static final int DMA_MSG_USER_CANCEL                               = 3082;
	public static final int DMA_MSG_USER_REJECT                               = 3084;

	/**
	 * Virtual phone codes sit above 4608. Each SED and PPD pair is consecutive, with the SED code
	 * even and the PPD code one higher: query 4610 and 4611, response 4612 and 4613, direct 4614
	 * and 4615.
	 */
	public static final int DMA_MSG_VPHONE_DIRECT_PPD                         = 4615;
	public static final int DMA_MSG_VPHONE_DIRECT_SED                         = 4614;
	public static final int DMA_MSG_VPHONE_INCOMING                           = 4609;
	public static final int DMA_MSG_VPHONE_QUERY_NUMBER_PPD                   = 4611;
	public static final int DMA_MSG_VPHONE_QUERY_NUMBER_SED                   = 4610;
	public static final int DMA_MSG_VPHONE_RESPONSE_PPD                       = 4613;
	public static final int DMA_MSG_VPHONE_RESPONSE_SED                       = 4612;

	/**
	 * Selector messages are 4865 and 4866, just above the 4864 base.
	 */
	public static final int DMA_MSG_BL_SELECTOR_INIT_BL                       = 4865;
	public static final int DMA_MSG_BL_SELECTOR_RE_INIT_BL                    = 4866;

	/**
	 * These LAWMO-named codes, 5150 to 5156, and DMA_MSG_LAWMO_USIM_CHANGED at 5151 lie in the
	 * 5120 VZW block, not the 3328 LAWMO block. A range check on the LAWMO base does not catch
	 * them.
	 */
	public static final int DMA_MSG_LAWMO_CI_GET_LOCATION_REQUEST             = 5152;
	public static final int DMA_MSG_LAWMO_CI_GET_PICTURE_REQUEST              = 5153;
	public static final int DMA_MSG_LAWMO_CI_LOCK_REQUEST                     = 5150;
	public static final int DMA_MSG_LAWMO_MAKE_SOUND                          = 5155;
	public static final int DMA_MSG_LAWMO_TAKE_PICTURE                        = 5154;
	public static final int DMA_MSG_LAWMO_TAKE_PICTURE_REQUEST                = 5156;

	/**
	 * Managed VM codes lie in the 4096 block, 4097 to 4164. The order within a consumer and
	 * enterprise pair is not fixed: cancel popup has consumer 4129 below enterprise 4130.
	 */
	public static final int DMA_MSG_MNG_VM_CANCEL_INCOMING_CALL_CONS_POPUP       = 4129;
	public static final int DMA_MSG_MNG_VM_CANCEL_INCOMING_CALL_ENT_POPUP        = 4130;

	public static final int DMA_MSG_MNG_VM_CONSUMER_PROPERTY_CHANGED             = 4149;
	public static final int DMA_MSG_MNG_VM_CONSUMER_SHOW_MISSED_CALLS            = 4135;
	public static final int DMA_MSG_MNG_VM_CONSUMER_SHOW_SMS                     = 4134;
	public static final int DMA_MSG_MNG_VM_CONSUMER_STARTED                      = 4117;
	public static final int DMA_MSG_MNG_VM_DO_INSTANT_CONSUMER_PROPERTY_SYNC     = 4151;
	public static final int DMA_MSG_MNG_VM_DO_INSTANT_ENTERPRISE_PROPERTY_SYNC   = 4152;

	/**
	 * Each encrypt PIN event has its NOTIF two higher: request 4142 maps to 4144, and request end
	 * 4143 maps to 4145.
	 */
	public static final int DMA_MSG_MNG_VM_ENCRYPT_PIN_REQUEST                   = 4142;
	public static final int DMA_MSG_MNG_VM_ENCRYPT_PIN_REQUEST_END               = 4143;
	public static final int DMA_MSG_MNG_VM_ENCRYPT_PIN_REQUEST_END_NOTIF         = 4145;
	public static final int DMA_MSG_MNG_VM_ENCRYPT_PIN_REQUEST_NOTIF             = 4144;

	public static final int DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE                  = 4115;
	public static final int DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE_NOTIF            = 4116;
	public static final int DMA_MSG_MNG_VM_ENTERPRISE_PROPERTY_CHANGED           = 4150;
	public static final int DMA_MSG_MNG_VM_ENTERPRISE_SHOW_MISSED_CALLS          = 4139;
	public static final int DMA_MSG_MNG_VM_ENTERPRISE_SHOW_SMS                   = 4138;

	/**
	 * Incoming and missed call codes come in CONS and ENT pairs differing by one, and each NOTIF
	 * code is two above its event. For example, 4099 maps to 4101 and 4100 to 4102; missed calls
	 * map 4103 to 4105 and 4104 to 4106.
	 */
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_CONS                    = 4099;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_CONS_NOTIF              = 4101;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_CONS_POPUP              = 4122;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_CONS_POPUP_CANCELED     = 4124;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_ENT                     = 4100;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_ENT_NOTIF               = 4102;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_ENT_POPUP               = 4123;
	public static final int DMA_MSG_MNG_VM_INCOMING_CALL_ENT_POPUP_CANCELED      = 4125;

	/**
	 * The SMS codes follow the same rule, NOTIF two above the event: 4107 maps to 4109 and 4108 to
	 * 4110.
	 */
	public static final int DMA_MSG_MNG_VM_INCOMING_EMAIL                        = 4111;
	public static final int DMA_MSG_MNG_VM_INCOMING_EMAIL_NOTIF                  = 4112;
	public static final int DMA_MSG_MNG_VM_INCOMING_SMS_CONS                     = 4107;
	public static final int DMA_MSG_MNG_VM_INCOMING_SMS_CONS_NOTIF               = 4109;
	public static final int DMA_MSG_MNG_VM_INCOMING_SMS_ENT                      = 4108;
	public static final int DMA_MSG_MNG_VM_INCOMING_SMS_ENT_NOTIF                = 4110;
	public static final int DMA_MSG_MNG_VM_KITTING_INFO                          = 4131;
	public static final int DMA_MSG_MNG_VM_LOCK_ENT                              = 4128;
	public static final int DMA_MSG_MNG_VM_MISSED_CALL_CONS                      = 4103;
	public static final int DMA_MSG_MNG_VM_MISSED_CALL_CONS_NOTIF                = 4105;
	public static final int DMA_MSG_MNG_VM_MISSED_CALL_ENT                       = 4104;
	public static final int DMA_MSG_MNG_VM_MISSED_CALL_ENT_NOTIF                 = 4106;
	public static final int DMA_MSG_MNG_VM_NOTIF_ENT_LOCKED                      = 4121;

	public static final int DMA_MSG_MNG_VM_PPD_INTENT                            = 4162;
	public static final int DMA_MSG_MNG_VM_PPD_INTENT_FORWARD                    = 4164;
	public static final int DMA_MSG_MNG_VM_PROVISIONING_STARTED                  = 4118;
	public static final int DMA_MSG_MNG_VM_SED_INSTALL                           = 4120;
	public static final int DMA_MSG_MNG_VM_SED_INTENT                            = 4161;
	public static final int DMA_MSG_MNG_VM_SED_INTENT_FORWARD                    = 4163;
	public static final int DMA_MSG_MNG_VM_SED_POWEROFF                          = 4148;
	public static final int DMA_MSG_MNG_VM_START_ENT                             = 4119;
	public static final int DMA_MSG_MNG_VM_SWITCHED_TO_CONSUMER                  = 4113;
	public static final int DMA_MSG_MNG_VM_SWITCHED_TO_ENTERPRISE                = 4114;

	public static final int DMA_MSG_MNG_VM_SWITCHTO_CONSUMER                     = 4098;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_CONSUMER_MISSED_CALLS        = 4132;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_CONSUMER_SMS                 = 4133;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_ENCRYPT_CONSUMER             = 4147;
	/**
	 * Here the enterprise code 4146 is one below the consumer code 4147, as with the plain
	 * switch-to pair 4097 and 4098. Do not derive one code of a pair from the other by adding one.
	 */
	public static final int DMA_MSG_MNG_VM_SWITCHTO_ENCRYPT_ENTERPRISE           = 4146;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_ENTERPRISE                   = 4097;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_ENTERPRISE_MISSED_CALLS      = 4136;
	public static final int DMA_MSG_MNG_VM_SWITCHTO_ENTERPRISE_SMS               = 4137;
	public static final int DMA_MSG_MNG_VM_UNLOCK_ENT                            = 4127;
	public static final int DMA_MSG_MNG_VM_WIPE_ENT                              = 4126;

	/**
	 * Another device-setting variable id in the 1001 to 1014 run, not a message.
	 */
	public static final int DMA_VAR_NOTIFICATION_VOLUME                       = 1014;

	// ---BEGIN SCOMO-----------------------------------------------------------------
	public static final int DMA_MSG_SCOMO_DL_PROGRESS                         = 3862;
	/**
	 * SCOMO messages use the 3840 block and run up to 3957.
	 */
	public static final int DMA_MSG_SCOMO_INSTALL_PROGRESS_UI                 = 3878;

	/**
	 * The expiry code 3937 is one above the set-alarm code 3936.
	 */
	public static final int DMA_MSG_SCOMO_DEVINIT_POLLING_ALARM_EXPIRED       = 3937;
	public static final int DMA_MSG_SCOMO_DEVINIT_SET_POLLING_ALARM           = 3936;

	public static final int DMA_MSG_SCOMO_REBOOT_CANCEL                       = 3954;
	/**
	 * By value this is an update-block message, between DMA_MSG_UPD_POSTPONE at 1291 and
	 * DMA_MSG_UPD_COMPLETED at 1293.
	 */
	public static final int DMA_MSG_UPD_ACCEPT                                = 1292;

	/**
	 * A variable id, not a message. At 91 it sits next to DMA_VAR_CURRENT_BL at 92.
	 */
	public static final int DMA_VAR_SCOMO_CRITICAL                            = 91;

	public static final int DMA_MSG_SCOMO_ACCEPT                              = 3843;
	public static final int DMA_MSG_SCOMO_ACTION                              = 3841;
	public static final int DMA_MSG_SCOMO_APK_FILE_TRANSFER                   = 3881;
	public static final int DMA_MSG_SCOMO_CANCEL                              = 3844;
	public static final int DMA_MSG_SCOMO_DC_RESULT                           = 3913;
	public static final int DMA_MSG_SCOMO_DL_CANCELED_UI                      = 3865;
	public static final int DMA_MSG_SCOMO_DL_CONFIRM_UI                       = 3858;
	public static final int DMA_MSG_SCOMO_DL_END                              = 3845;
	public static final int DMA_MSG_SCOMO_DL_INIT                             = 3872;
	public static final int DMA_MSG_SCOMO_DL_ONDD                             = 3857;
	public static final int DMA_MSG_SCOMO_DL_PAUSE                            = 3859;
	public static final int DMA_MSG_SCOMO_DL_PAUSED                           = 3860;
	public static final int DMA_MSG_SCOMO_DL_PROGRESS_APK                     = 3891;
	public static final int DMA_MSG_SCOMO_DL_RESUME                           = 3861;
	public static final int DMA_MSG_SCOMO_DL_SED_CONFIRM_UI                   = 3883;
	public static final int DMA_MSG_SCOMO_ERROR                               = 3842;
	public static final int DMA_MSG_SCOMO_ERROR_APK                           = 3892;
	public static final int DMA_MSG_SCOMO_GET_COMPS                           = 3908;
	public static final int DMA_MSG_SCOMO_GET_COMPS_DONE                      = 3910;
	public static final int DMA_MSG_SCOMO_GET_COMPS_UI                        = 3909;
	public static final int DMA_MSG_SCOMO_INSTALL                             = 3875;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE                        = 3877;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE_APK                    = 3882;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE_APK_UI                 = 3886;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE_SED                    = 3945;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE_UI                     = 3879;
	public static final int DMA_MSG_SCOMO_INSTALL_DONE_VLM                    = 3952;
	public static final int DMA_MSG_SCOMO_INSTALL_EXEC_APK                    = 3889;
	public static final int DMA_MSG_SCOMO_INSTALL_PROGRESS_APK_UI             = 3890;
	public static final int DMA_MSG_SCOMO_INSTALL_UI                          = 3876;
	public static final int DMA_MSG_SCOMO_INS_CONFIRM                         = 3873;
	public static final int DMA_MSG_SCOMO_INS_CONFIRM_UI                      = 3874;
	public static final int DMA_MSG_SCOMO_INS_END                             = 3846;
	public static final int DMA_MSG_SCOMO_INV_GET                             = 3905;
	public static final int DMA_MSG_SCOMO_INV_GET_RESULT                      = 3907;
	public static final int DMA_MSG_SCOMO_INV_GET_UI                          = 3906;
	public static final int DMA_MSG_SCOMO_MODE_REFRESH                        = 3939;
	public static final int DMA_MSG_SCOMO_NOTIFY_DL                           = 3942;
	public static final int DMA_MSG_SCOMO_NOTIFY_DL_UI                        = 3943;
	public static final int DMA_MSG_SCOMO_RA_END                              = 3847;
	public static final int DMA_MSG_SCOMO_REBOOT                              = 3953;
	public static final int DMA_MSG_SCOMO_REBOOT_CONFIRM                      = 3957;
	public static final int DMA_MSG_SCOMO_REBOOT_NOTIF                        = 3956;
	public static final int DMA_MSG_SCOMO_REBOOT_OK                           = 3955;
	public static final int DMA_MSG_SCOMO_SED_ACCEPT                          = 3884;
	public static final int DMA_MSG_SCOMO_SED_CANCEL                          = 3885;
	public static final int DMA_MSG_SCOMO_SET_COMPONENTS_TEXT                 = 3914;

	public static final int DMA_MSG_SHOW_LAST_UPDATE_STATUS                   = 3079;
	public static final int DMA_MSG_UI_FINISH                                 = 3083;

	///////////////////////////////////////////////////
	////////////// SCOMO variables
	//////////////////////////////////////////////////
	public static final int DMA_VAR_SCOMO_DC_DESC                             = 44;
	/**
	 * SCOMO component variable ids are split across sections: 41 to 46 and 52 to 53. Check every
	 * section before taking a free id.
	 */
	public static final int DMA_VAR_SCOMO_DC_LIST                             = 53;
	public static final int DMA_VAR_SCOMO_DC_X                                = 52;

	///////////////////////////////////

	// ------------------------------------------------------
	// Internal variuables
	///////////////////////////////////////
	public static final int DMA_VAR_UI_MODE                                   = 0x01;
	/**
	 * Variable ids 1 to 95 are spread over several headings and mix hex with decimal. Check a new
	 * id against all of them; for example, 0x17 = 23 and 0x36 = 54 sit between decimal neighbours.
	 */
	public static final int DMA_VAR_DP_SIZE                                   = 0x02;

	// General
	public static final int DMA_VAR_DL_PROGRESS                               = 0x3;
	public static final int DMA_VAR_NIA_MSG                                   = 0x4;
	public static final int DMA_VAR_ERROR                                     = 0x6;
	public static final int DMA_VAR_RADIO_ON                                  = 0x8;
	/**
	 * IPL type and data ids 16 and 17 follow DMA_VAR_FUMO_SEVERITY at 15, declared under the FUMO
	 * heading.
	 */
	public static final int DMA_VAR_IPL_TYPE                                  = 16;
	public static final int DMA_VAR_IPL_DATA                                  = 17;
	public static final int DMA_VAR_STS_ROAMING                               = 18;
	public static final int DMA_VAR_STS_NO_COVERAGE                           = 19;
	public static final int DMA_VAR_STS_EMERGENCY_MODE_ON                     = 20;
	public static final int DMA_VAR_STS_VOICE_CALL_ON                         = 21;
	public static final int DMA_VAR_RETRY_TIMER                               = 24;
	public static final int DMA_VAR_UI_ALERT_TEXT                             = 26;
	public static final int DMA_VAR_UI_ALERT_MAXDT                            = 27;
	public static final int DMA_VAR_UI_ALERT_DEFAULT_CMD                      = 28;
	public static final int DMA_VAR_UI_ALERT_TYPE                             = 29;
	public static final int DMA_VAR_PIN_CODE                                  = 30;
	public static final int DMA_VAR_INCOMING_NUMBER                           = 36;
	public static final int DMA_VAR_NOTIF_TYPE                                = 37;
	public static final int DMA_VAR_NOTIF_REG_ID                              = 38;
	public static final int DMA_VAR_SCOMO_DC_ID                               = 41;
	public static final int DMA_VAR_SCOMO_DC_NAME                             = 42;
	public static final int DMA_VAR_SCOMO_DC_VERSION                          = 43;
	public static final int DMA_VAR_SCOMO_DEVINIT_POLLING_ALARM_TIME_SECONDS  = 59;
	public static final int DMA_VAR_CURRENT_BL                                = 92;
	public static final int DMA_VAR_INTENT                                    = 95;

	// Choice list and retry times
	public static final int DMA_VAR_CHOICELIST_COUNT                          = 200;
	/**
	 * Choice list ids 200 to 202 and the three retry times 203 to 205 form one consecutive run.
	 */
	public static final int DMA_VAR_CHOICELIST_TEXT                           = 201;
	public static final int DMA_VAR_CHOICELIST_SELECT                         = 202;
	public static final int DMA_VAR_FIRST_RETRY_TIME                          = 203;
	public static final int DMA_VAR_SECOND_RETRY_TIME                         = 204;
	public static final int DMA_VAR_THIRD_RETRY_TIME                          = 205;

	// Virtual phone
	public static final int DMA_VAR_VPHONE_NUMBER                             = 100;
	/**
	 * Virtual phone variable ids run 100 to 104. The SED answer id 103 is below the PPD one at
	 * 104, while the call-in-progress ids put PPD at 101 before SED at 102.
	 */
	public static final int DMA_VAR_VPHONE_PPD_CALLS_IN_PROGRESS              = 101;
	public static final int DMA_VAR_VPHONE_SED_CALLS_IN_PROGRESS              = 102;
	public static final int DMA_VAR_VPHONE_ANSWER_SED                         = 103;
	public static final int DMA_VAR_VPHONE_ANSWER_PPD                         = 104;

	// FUMO
	public static final int DMA_VAR_FUMO_UPDATE_STATUS                        = 25;
	/**
	 * Hex and decimal mix in this group: 0x07 = 7 and 0x05 = 5 sit among decimal values from 9 to
	 * 25.
	 */
	public static final int DMA_VAR_FUMO_UPDATE_RESULT                        = 0x07;
	public static final int DMA_VAR_FUMO_MODE                                 = 0x05;
	public static final int DMA_VAR_FUMO_DP_DESCRIPTION                       = 9;
	public static final int DMA_VAR_FUMO_DP_VENDOR                            = 10;
	public static final int DMA_VAR_FUMO_DP_NAME                              = 11;
	public static final int DMA_VAR_FUMO_DP_UPDATE_TIME                       = 12;
	public static final int DMA_VAR_FUMO_DNLD_TIMER                           = 13;
	public static final int DMA_VAR_FUMO_UPD_TIMER                            = 14;
	public static final int DMA_VAR_FUMO_SEVERITY                             = 15;
	public static final int DMA_VAR_FUMO_DEFER                                = 22;
	/**
	 * 0x17 is 23, between DMA_VAR_FUMO_DEFER at 22 and DMA_VAR_RETRY_TIMER at 24.
	 */
	public static final int DMA_VAR_FUMO_DNLD_UPD_TIME                        = 0x17;

	// Scomo
	///////////////////////////////////////////
	public static final int DMA_VAR_SCOMO_ACTION                              = 47;
	/**
	 * SCOMO action, result and install ids 47 to 51 fill the gap between the component ids 41 to
	 * 46 and 52 to 53.
	 */
	public static final int DMA_VAR_SCOMO_RESULT                              = 48;
	public static final int DMA_VAR_SCOMO_DP_X                                = 49;
	public static final int DMA_VAR_SCOMO_INS_DPPATH                          = 50;
	public static final int DMA_VAR_SCOMO_INS_ISACTIVE                        = 51;

	public static final int DMA_VAR_SCOMO_MODE                                = 55;
	public static final int DMA_VAR_SCOMO_REM_TEXT                            = 57;

	// Lawmo
	///////////////////////////////////////////
	public static final int DMA_MSG_LAWMO_USIM_CHANGED                        = 5151;
	public static final int DMA_VAR_LAWMO_WIPE_LIST                           = 60;
	public static final int DMA_VAR_LAWMO_OPERATION_TYPE                      = 61;
	public static final int DMA_VAR_LAWMO_RESULT                              = 62;
	public static final int DMA_VAR_LAWMO_IS_OPERATION_SUCCEEDED              = 63;
	/**
	 * 2031 lies in the 2000 range used by the VZW variable ids, away from the other LAWMO ids 60
	 * to 63.
	 */
	public static final int DMA_VAR_LAWMO_SOUND_DATA                          = 2031;

	// Device settings
	public static final int DMA_VAR_AUDIO_VOLUME                              = 1001;
	/**
	 * Device-setting ids run 1001 to 1014 across this list, with 1002, 1010 and 1014 declared
	 * earlier in the file.
	 */
	public static final int DMA_VAR_ALARM_VOLUME                              = 1003;
	public static final int DMA_VAR_VOICE_VOLUME                              = 1004;
	public static final int DMA_VAR_LOCK_SCREEN_SOUNDS                        = 1006;
	public static final int DMA_VAR_SCREEN_BRIGHTNESS                         = 1007;
	public static final int DMA_VAR_SCREEN_BRIGHTNESS_MODE                    = 1008;
	public static final int DMA_VAR_SCREEN_OFF_TIMEOUT                        = 1009;
	public static final int DMA_VAR_DEFAULT_APN                               = 1011;
	public static final int DMA_VAR_MOBILE_DATA                               = 1013;
	public static final int DMA_VAR_DTMF_VOLUME                               = 1005;
	public static final int DMA_VAR_AIRPLANE_MODE                             = 1012;

	// VZW
	////////////////////////////////////////////////////
	public static final int DMA_VAR_VZW                                       = 2000;
	/**
	 * VZW variable ids run from DMA_VAR_VZW at 2000 up to 2012.
	 */
	public static final int VZW_VAR_ALARM_ID                                  = 2001;
	public static final int VZW_VAR_ALARM_INTERVAL                            = 2002;
	public static final int VZW_VAR_ALARM_REPEAT                              = 2003;
	public static final int VZW_VAR_FUMO_DP_PREDOWNLOADMESSAGE                = 2006;
	public static final int VZW_VAR_FUMO_DP_PREDOWNLOADURL                    = 2007;
	public static final int VZW_VAR_FUMO_DP_POSTDOWNLOADMESSAGE               = 2008;
	public static final int VZW_VAR_FUMO_DP_POSTDOWNLOADURL                   = 2009;
	public static final int VZW_VAR_FUMO_DP_POSTUPDATEMESSAGE                 = 2010;
	public static final int VZW_VAR_FUMO_DP_POSTUPDATEURL                     = 2011;
	public static final int VZW_VAR_PENDING_UPDATE_FOR_CALL                   = 2012;

	/**
	 * VZW messages use the 5120 block, 5121 to 5145. The LAWMO codes 5150 to 5156 share this
	 * block.
	 */
	public static final int VZW_MSG_ALARM_EXPIRE                              = 5121;
	public static final int VZW_MSG_BACK_KEY_PRESSED                          = 5123;
	public static final int VZW_MSG_HOME_KEY_PRESSED                          = 5124;
	public static final int VZW_MSG_END_KEY_PRESSED                           = 5125;
	public static final int VZW_MSG_SCREEN_OFF                                = 5126;
	public static final int VZW_MSG_SCREEN_ON                                 = 5127;
	public static final int VZW_MSG_START_ALARM                               = 5128;
	public static final int VZW_MSG_CANCEL_ALARM                              = 5129;
	public static final int VZW_MSG_TIMEZONE_CHANGED                          = 5132;
	public static final int VZW_MSG_DATA_CHANNEL_AVAILABLE                    = 5134;
	public static final int VZW_MSG_DATA_CHANNEL_UNAVAILABLE                  = 5135;
	public static final int VZW_MSG_CHARGER_PLUGGED                           = 5139;
	public static final int VZW_MSG_CHARGER_UNPLUGGED                         = 5140;
	public static final int VZW_MSG_BATTERY_SUFFICIENT                        = 5141;
	public static final int VZW_MSG_BATTERY_UNSUFFICIENT                      = 5142;
	public static final int VZW_MSG_UI_CONNECTING                             = 5143;
	public static final int VZW_MSG_DOWNLOADING_RETRY_UI                      = 5145;

	// Devices VARIABLES
	public static final int DMA_VAR_DEVID                                     = 79;

	// NIA VARIBALES
	public static final int DMA_VAR_NIA_ENCODED                               = 78;

	// ---BEGIN SCOMO-----------------------------------------------------------------
	public static final int DMA_VAR_SCOMO_DC_ENVTYPE                          = 45;
	public static final int DMA_VAR_SCOMO_DC_ISACTIVE                         = 46;
	/**
	 * 0x36 is 54, between DMA_VAR_SCOMO_DC_LIST at 53 and DMA_VAR_SCOMO_MODE at 55.
	 */
	public static final int DMA_VAR_SCOMO_INSTALL_PROGRESS                    = 0x36;
	public static final int DMA_VAR_SCOMO_INS_TEXT                            = 56;

	/**
	 * 94 sits between DMA_VAR_CURRENT_BL at 92 and DMA_VAR_INTENT at 95.
	 */
	public static final int DMA_VAR_SCOMO_DP_TYPE                             = 94;

	// Kitting
	public static final int DMA_VAR_KITTING_DOMAIN_NAME                       = 85;
	/**
	 * Kitting ids 85 and 86 sit above DMA_VAR_DEVID at 79 and DMA_VAR_NIA_ENCODED at 78.
	 */
	public static final int DMA_VAR_KITTING_DOMAIN_PIN                        = 86;

	//DM session constants
	public static final int ERR_TYPE_NONE                                     = 0;
	/**
	 * Error types other than none are consecutive from 25472 (0x6380) to 25481 (0x6389).
	 * ERR_TYPE_NONE stays 0, so a zero-initialised error field equals none.
	 */
	public static final int ERR_TYPE_DL_GENERAL                               = 25472;
	public static final int ERR_TYPE_DL_NETWORK                               = 25473;
	public static final int ERR_TYPE_DM_GENERAL                               = 25474;
	public static final int ERR_TYPE_DM_NETWORK                               = 25475;
	public static final int ERR_TYPE_DM_NO_PKG                                = 25476;
	public static final int ERR_TYPE_DM_SESSION_IN_PROGRESS                   = 25477;
	public static final int ERR_TYPE_ROAMING_OR_EMERGENCY                     = 25478;
	public static final int ERR_TYPE_WIFI_NOT_AVAILABLE                       = 25479;
	public static final int ERR_TYPE_FLOW_IN_PROGRESS                         = 25480;
	public static final int ERR_TYPE_DL_USER_CANCEL                           = 25481;

}

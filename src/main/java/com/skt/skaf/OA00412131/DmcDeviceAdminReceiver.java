package com.skt.skaf.OA00412131;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator, through which it locks and wipes the phone.
 */
public class DmcDeviceAdminReceiver extends DeviceAdminReceiver {
}

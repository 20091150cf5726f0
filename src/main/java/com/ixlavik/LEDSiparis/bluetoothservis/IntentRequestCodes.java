package com.ixlavik.LEDSiparis.bluetoothservis;

/**
 * Defines the request codes used to identify intent results.
 */
public final class IntentRequestCodes {

    /**
     * Request code for enabling Bluetooth.
     */
    public static final int BT_REQUEST_ENABLE = 991;

    /**
     * Request code for selecting a bluetooth device.
     */
    public static final int BT_SELECT_DEVICE = 992;

    // prevents instantiation and subclassing
    private IntentRequestCodes() {
    }
}

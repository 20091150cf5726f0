/*
 * Declares callbacks for connecting to a device, given its name and MAC address, and for Bluetooth
 * on/off transitions.
 */
package com.ixlavik.LEDSiparis.bluetoothservis;

import org.jetbrains.annotations.NotNull;

public interface IBluetoothServiceEventReceiver  {

    void connectedTo(@NotNull String deviceName, @NotNull String macAddress);

    void bluetoothEnabling();

    void bluetoothEnabled();

    void bluetoothDisabling();

    void bluetoothDisabled();


}

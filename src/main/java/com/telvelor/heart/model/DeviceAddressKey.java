package com.telvelor.heart.model;

/**
 * A probe for list.indexOf: equal to the ScannedDevice whose device has this address.
 */
public class DeviceAddressKey {
    public String address;

    /**
     * Equal only to a ScannedDevice, never to another key; ArrayList.indexOf and contains call
     * equals on their argument, so pass the key as that argument.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ScannedDevice && ((ScannedDevice) o).device.getAddress().equals(address);
    }

    @Override
    public int hashCode() {
        // Same hash as a ScannedDevice with this address; a null address hashes to 0.
        return address == null ? 0 : address.hashCode();
    }
}

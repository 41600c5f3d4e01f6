package melsatro.co.uk.infinivocgm.new_gn1.model;

/** A transmitter found by the scan: its advertised name and its address. */
public class NewBluetoothDevice {
    public final String name;
    public final String address;

    public NewBluetoothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

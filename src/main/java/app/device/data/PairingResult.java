package app.device.data;

/** What the service reports once it has connected to a transmitter while pairing. */
public class PairingResult {
    public final String macAddress;
    /** Whether the transmitter already runs a sensor session. */
    public final boolean sensorStarted;

    public PairingResult(String macAddress, boolean sensorStarted) {
        this.macAddress = macAddress;
        this.sensorStarted = sensorStarted;
    }
}

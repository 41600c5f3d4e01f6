package cgm.app.common.core.ble;

import java.nio.charset.StandardCharsets;

/**
 * Constants of the transmitter start-up: the HMAC-SHA256 key from which a transmitter's PIN is derived from its MAC
 * address (CGMService.verifyTransmitterPin). The key is this build's own.
 */
public final class StartupCommands {
    public static final byte[] PIN_KEY = "infinovo-cgm-transmitter-pin".getBytes(StandardCharsets.US_ASCII);

    private StartupCommands() {
    }
}

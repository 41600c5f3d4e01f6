package j.a.a.a;

/**
 * Adapter: the decompiled code names Nordic BLE's {@code Request} {@code j.a.a.a.i0}; its request types
 * ({@code Request.Type}, package-private in 2.6) are {@code i0.b}.
 */
public class i0 {
    public enum b {
        WAIT_FOR_NOTIFICATION,
        DISCONNECT
    }
}

package i.i.b;

import kotlin.jvm.internal.Intrinsics;

/** Adapter: Kotlin's {@link Intrinsics} under its obfuscated name; {@code f} is checkNotNullParameter. */
public final class g_2 {
    private g_2() {
    }

    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}

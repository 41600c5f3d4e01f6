package e.v.q;

import androidx.room.util.StringUtil;

/** Stands for Room 2.2.5's obfuscated androidx.room.util.StringUtil; hands on to the real class. */
public final class c_2 {
    private c_2() {}

    /** appendPlaceholders(builder, count) */
    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}

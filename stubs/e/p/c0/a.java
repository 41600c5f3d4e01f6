package e.p.c0;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Stands for Room 2.2.5's obfuscated androidx.room.util.CursorUtil, as the generated DAO code calls it. */
public final class a {
    private a() {}

    /** Column index of {@code name}, throwing when the cursor lacks it. */
    public static int j(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}

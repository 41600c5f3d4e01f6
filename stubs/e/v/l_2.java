package e.v;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import h.a.g_2;

import java.util.concurrent.Callable;

/** Stands for room-rxjava2's obfuscated androidx.room.RxRoom; hands on to {@link RxRoom}. */
public final class l_2 {
    private l_2() {}

    /** createObservable(database, inTransaction, tableNames, callable) */
    public static <T> g_2<T> a(RoomDatabase database, boolean inTransaction, String[] tableNames,
                                      Callable<T> callable) {
        return g_2.of(RxRoom.createObservable(database, inTransaction, tableNames, callable));
    }
}

package e.h.j;

import androidx.core.util.Pair;

/** Adapter: {@link Pair} under its obfuscated name, with {@code first}/{@code second} also as {@code a_4}/{@code b}. */
public class b<F, S> extends Pair<F, S> {
    public final F a_4;
    public final S b;

    public b(F first, S second) {
        super(first, second);
        this.a_4 = first;
        this.b = second;
    }
}

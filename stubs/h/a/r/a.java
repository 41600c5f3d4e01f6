package h.a.r;

import io.reactivex.functions.Action;

/** Adapter: RxJava 2's {@link Action} under its obfuscated name. */
public interface a extends Action {
}

package e.p;

import androidx.lifecycle.Observer;

/** Adapter: lifecycle's {@link Observer} under its obfuscated name, as the code uses it: raw, on Objects. */
public interface q extends Observer<Object> {
}

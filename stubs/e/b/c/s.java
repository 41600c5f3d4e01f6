package e.b.c;

import android.content.DialogInterface;

/** Adapter: AppCompatDialog under its obfuscated name, as the code uses it: the type it dismisses its AlertDialogs ({@link j_2}) under. */
public interface s extends DialogInterface {
}

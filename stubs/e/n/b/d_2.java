package e.n.b;

import androidx.fragment.app.FragmentManager;

/** Adapter: BackStackRecord under its obfuscated name: {@code new d_2(fm)} is {@code fm.beginTransaction()}. */
public class d_2 extends j0 {
    public d_2(FragmentManager fragmentManager) {
        super(fragmentManager.beginTransaction());
    }
}

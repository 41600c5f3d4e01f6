package e.n.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** Adapter: {@link FragmentTransaction} under its obfuscated name and member names, handing on to a real one. */
public abstract class j0 {
    final FragmentTransaction transaction;

    j0(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** commit() */
    public int d() {
        return transaction.commit();
    }

    /** doAddOp(containerViewId, fragment, tag, op): op 1 is add, op 2 replace. */
    public void g(int containerViewId, Fragment fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerViewId, fragment, tag);
        } else if (op == 2) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            throw new IllegalArgumentException("op " + op);
        }
    }

    /** replace(containerViewId, fragment) */
    public j0 h(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** setCustomAnimations(enter, exit, popEnter, popExit) */
    public j0 i(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }
}

package e.h.b;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Adapter: {@code ViewModelProviders.of(activity)} ({@code W}) and {@link ViewModelProvider#get} ({@code a}) under their obfuscated names. */
public class f_2 extends ViewModelProvider {
    private f_2(FragmentActivity activity) {
        super(activity);
    }

    public static f_2 W(FragmentActivity activity) {
        return new f_2(activity);
    }

    public <T extends ViewModel> T a(Class<T> modelClass) {
        return get(modelClass);
    }
}

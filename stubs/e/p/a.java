package e.p;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/** Adapter: {@link AndroidViewModel} under its obfuscated name. */
public class a extends AndroidViewModel {
    public a(Application application) {
        super(application);
    }
}

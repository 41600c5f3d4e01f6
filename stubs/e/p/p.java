package e.p;

import androidx.lifecycle.MutableLiveData;

/** Adapter: {@link MutableLiveData} under its obfuscated name: {@code g} postValue, {@code j} setValue. */
public class p<T> extends MutableLiveData<T> {
    public void g(T value) {
        postValue(value);
    }

    public void j(T value) {
        setValue(value);
    }
}

package melsatro.co.uk.infinivocgm.startup_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

/**
 * First screen MainActivity shows while it waits one second before choosing where to go. It only
 * shows the splash layout; the routing itself stays in MainActivity.
 */
public class SplashScreenFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_screen_fragment_layout, container, false);
    }
}

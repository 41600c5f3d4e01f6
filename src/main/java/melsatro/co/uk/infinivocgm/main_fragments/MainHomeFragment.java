package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.callbacks.BindGlucoseStreamConsumer;
import app.callbacks.CgmViewModel;
import app.callbacks.HomeFragment;

import com.infinovo.china.android.R;

import java.util.List;

/**
 * The home container: it shows the warm-up or calibration screen while the sensor needs one and the
 * home dashboard otherwise, switching on each sensor status the bound service reports
 * (SensorStatusConsumer2).
 */
public class MainHomeFragment extends Fragment {
    public CGMService.SensorStatus sensorStatus;
    public boolean sensorWarmupActive;
    public io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.main_home_fragment);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        CgmViewModel viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(CgmViewModel.class);
        compositeDisposable.add(viewModel.serviceSubject.q(new BindGlucoseStreamConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
    }

    @Override
    public void onPause() {
        super.onPause();
        compositeDisposable.clear();
    }

    /** Shows the home dashboard unless it is already the shown child. */
    public static void updateSensorStatus(MainHomeFragment fragment) {
        fragment.sensorWarmupActive = false;
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        if (children.isEmpty() || !(children.get(children.size() - 1) instanceof HomeFragment)) {
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.main_home_fragment, new HomeFragment()).commit();
        }
    }
}

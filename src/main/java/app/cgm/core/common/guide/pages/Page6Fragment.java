package app.cgm.core.common.guide.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

/**
 * Page 6 of the first-time-use guide, a static page shown by FirstTimeUseFragments.
 */
public class Page6Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_page_6, container, false);
    }
}

/*
 * Runs a twelve-page first-time guide in which a ViewPager shows Page1Fragment through
 * Page11Fragment and then SecondFragment, while the twelve indicator views y1 to y12 mirror the
 * current page. onCreateView builds the binding, and onViewCreated then attaches the adapter, the
 * indicator list and both listeners, so the listeners and selectPage depend on that order. Tapping
 * an indicator and swiping both restyle the indicators, show the start-session button only on the
 * last page and hide the frame view. While the "unit_setting_statue" preference is false, both
 * paths force the pager back to the first page.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ble.cgm.requests.AppPreferences;
import app.cgm.core.common.databinding.FirstTimeUseBinding;
import app.cgm.core.common.guide.pages.FirstTimeUsePagerAdapter;
import app.cgm.core.common.guide.pages.Page1Fragment;
import app.cgm.core.common.guide.pages.Page2Fragment;
import app.cgm.core.common.guide.pages.Page3Fragment;
import app.cgm.core.common.guide.pages.Page4Fragment;
import app.cgm.core.common.guide.pages.Page5Fragment;
import app.cgm.core.common.guide.pages.Page6Fragment;
import app.cgm.core.common.guide.pages.Page7Fragment;
import app.cgm.core.common.guide.pages.Page8Fragment;
import app.cgm.core.common.guide.pages.Page9Fragment;
import app.cgm.core.common.guide.pages.Page10Fragment;
import app.cgm.core.common.guide.pages.Page11Fragment;
import app.sensor.listeners.FirstTimeCompleteClickListener;

import com.infinovo.china.android.R;

import java.util.ArrayList;
import java.util.List;

public class FirstTimeUseFragments extends Fragment {

    /**
     * Set in onCreateView, and every other member reads its views through it, so none of them may
     * run before the view has been created.
     */
    public FirstTimeUseBinding binding;
    /**
     * Created in onViewCreated with the twelve pages from createFragments; selectPage replaces its
     * pages list when page index 1 is chosen.
     */
    public FirstTimeUsePagerAdapter pagerAdapter;
    /**
     * Indicator views in page order, with index i matching page i (y1 at 0 up to y12 at 11);
     * filled in onViewCreated.
     */
    public List<View> indicators;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is cloned with this themed wrapper, so the layout resolves its attributes
        // from R.style.StartupStyle laid over the activity's context.
        Context context = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        // Inflated with no parent and with attachToRoot false, so the returned view is the layout
        // root itself, and that root must be a LinearLayout for the cast below.
        View view = localInflater.inflate(R.layout.first_time_use_fragments, null, false);
        // Each required view is looked up in turn; the first missing one is reported.
        int missingId = R.id.frame;
        FrameLayout frame = view.findViewById(R.id.frame);
        if (frame != null) {
            missingId = R.id.select_check_alert_txt;
            TextView alertText = view.findViewById(R.id.select_check_alert_txt);
            if (alertText != null) {
                missingId = R.id.start_session_button;
                Button startSessionButton = view.findViewById(R.id.start_session_button);
                if (startSessionButton != null) {
                    missingId = R.id.viewpager;
                    ViewPager viewPager = view.findViewById(R.id.viewpager);
                    if (viewPager != null) {
                        missingId = R.id.y1;
                        View y1 = view.findViewById(R.id.y1);
                        if (y1 != null) {
                            missingId = R.id.y10;
                            View y10 = view.findViewById(R.id.y10);
                            if (y10 != null) {
                                missingId = R.id.y11;
                                View y11 = view.findViewById(R.id.y11);
                                if (y11 != null) {
                                    missingId = R.id.y12;
                                    View y12 = view.findViewById(R.id.y12);
                                    if (y12 != null) {
                                        missingId = R.id.y2;
                                        View y2 = view.findViewById(R.id.y2);
                                        if (y2 != null) {
                                            missingId = R.id.y3;
                                            View y3 = view.findViewById(R.id.y3);
                                            if (y3 != null) {
                                                missingId = R.id.y4;
                                                View y4 = view.findViewById(R.id.y4);
                                                if (y4 != null) {
                                                    missingId = R.id.y5;
                                                    View y5 = view.findViewById(R.id.y5);
                                                    if (y5 != null) {
                                                        missingId = R.id.y6;
                                                        View y6 = view.findViewById(R.id.y6);
                                                        if (y6 != null) {
                                                            missingId = R.id.y7;
                                                            View y7 = view.findViewById(R.id.y7);
                                                            if (y7 != null) {
                                                                missingId = R.id.y8;
                                                                View y8 = view.findViewById(R.id.y8);
                                                                if (y8 != null) {
                                                                    missingId = R.id.y9;
                                                                    View y9 = view.findViewById(R.id.y9);
                                                                    if (y9 != null) {
                                                                        // Reached only when all sixteen lookups succeed. The
                                                                        // binding's argument order (y1, y10, y11, y12, y2
                                                                        // and so on) follows its constructor and does not
                                                                        // decide indicator order, which onViewCreated sets
                                                                        // explicitly.
                                                                        LinearLayout root = (LinearLayout) view;
                                                                        binding = new FirstTimeUseBinding(root, frame, alertText,
                                                                                startSessionButton, viewPager, y1, y10, y11, y12,
                                                                                y2, y3, y4, y5, y6, y7, y8, y9);
                                                                        return root;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, and missingId then holds that view's ID. For
        // example, a layout without R.id.viewpager fails with the resource name of viewpager in
        // the message, and none of the later lookups run.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        pagerAdapter = new FirstTimeUsePagerAdapter(getChildFragmentManager(), createFragments());
        binding.viewPager.setAdapter(pagerAdapter);

        // Listed in numeric order so that indices 0 to 11 line up with the page positions from
        // createFragments; selectPage and onPageSelected both index into this list by page
        // position.
        indicators = new ArrayList<>();
        indicators.add(binding.y1);
        indicators.add(binding.y2);
        indicators.add(binding.y3);
        indicators.add(binding.y4);
        indicators.add(binding.y5);
        indicators.add(binding.y6);
        indicators.add(binding.y7);
        indicators.add(binding.y8);
        indicators.add(binding.y9);
        indicators.add(binding.y10);
        indicators.add(binding.y11);
        indicators.add(binding.y12);

        // Registered only after the adapter and the indicator list exist, because onPageSelected
        // reads both.
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        // The button only becomes visible on the last page; what happens on completion is decided
        // by FirstTimeCompleteClickListener.
        binding.startSessionButton.setOnClickListener(new FirstTimeCompleteClickListener(FirstTimeUseFragments.this));

        // All twelve indicators share one listener, which tells them apart by view ID.
        binding.y1.setOnClickListener(indicatorClickListener);
        binding.y2.setOnClickListener(indicatorClickListener);
        binding.y3.setOnClickListener(indicatorClickListener);
        binding.y4.setOnClickListener(indicatorClickListener);
        binding.y5.setOnClickListener(indicatorClickListener);
        binding.y6.setOnClickListener(indicatorClickListener);
        binding.y7.setOnClickListener(indicatorClickListener);
        binding.y8.setOnClickListener(indicatorClickListener);
        binding.y9.setOnClickListener(indicatorClickListener);
        binding.y10.setOnClickListener(indicatorClickListener);
        binding.y11.setOnClickListener(indicatorClickListener);
        binding.y12.setOnClickListener(indicatorClickListener);
    }

    /**
     * Each call returns new instances, twelve in all. Positions 0 to 10 hold Page1Fragment to
     * Page11Fragment, and position 11 holds SecondFragment, the only page on which the
     * start-session button is shown.
     */
    public final List<Fragment> createFragments() {
        List<Fragment> pages = new ArrayList<>();
        pages.add(new Page1Fragment());
        pages.add(new Page2Fragment());
        pages.add(new Page3Fragment());
        pages.add(new Page4Fragment());
        pages.add(new Page5Fragment());
        pages.add(new Page6Fragment());
        pages.add(new Page7Fragment());
        pages.add(new Page8Fragment());
        pages.add(new Page9Fragment());
        pages.add(new Page10Fragment());
        pages.add(new Page11Fragment());
        pages.add(new SecondFragment());
        return pages;
    }

    /**
     * Maps a tapped indicator to its page position and moves there, but only once
     * "unit_setting_statue" is true; before that, every tap sends the pager to page 0.
     */
    public View.OnClickListener indicatorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (AppPreferences.getBoolean(getContext(), "unit_setting_statue", false)) {
                binding.frame.setVisibility(View.GONE);
                // Example: tapping y5 calls selectPage with 4, which focuses list index 4 and
                // hides the button, and then moves the pager to item 4; if the item changed,
                // onPageSelected also runs for it. An ID outside y1 to y12 matches no case and
                // only hides the frame.
                switch (v.getId()) {
                    case R.id.y1:
                        selectPage(FirstTimeUseFragments.this, 0);
                        binding.viewPager.setCurrentItem(0);
                        break;
                    case R.id.y2:
                        selectPage(FirstTimeUseFragments.this, 1);
                        binding.viewPager.setCurrentItem(1);
                        break;
                    case R.id.y3:
                        selectPage(FirstTimeUseFragments.this, 2);
                        binding.viewPager.setCurrentItem(2);
                        break;
                    case R.id.y4:
                        selectPage(FirstTimeUseFragments.this, 3);
                        binding.viewPager.setCurrentItem(3);
                        break;
                    case R.id.y5:
                        selectPage(FirstTimeUseFragments.this, 4);
                        binding.viewPager.setCurrentItem(4);
                        break;
                    case R.id.y6:
                        selectPage(FirstTimeUseFragments.this, 5);
                        binding.viewPager.setCurrentItem(5);
                        break;
                    case R.id.y7:
                        selectPage(FirstTimeUseFragments.this, 6);
                        binding.viewPager.setCurrentItem(6);
                        break;
                    case R.id.y8:
                        selectPage(FirstTimeUseFragments.this, 7);
                        binding.viewPager.setCurrentItem(7);
                        break;
                    case R.id.y9:
                        selectPage(FirstTimeUseFragments.this, 8);
                        binding.viewPager.setCurrentItem(8);
                        break;
                    case R.id.y10:
                        selectPage(FirstTimeUseFragments.this, 9);
                        binding.viewPager.setCurrentItem(9);
                        break;
                    case R.id.y11:
                        selectPage(FirstTimeUseFragments.this, 10);
                        binding.viewPager.setCurrentItem(10);
                        break;
                    case R.id.y12:
                        selectPage(FirstTimeUseFragments.this, 11);
                        binding.viewPager.setCurrentItem(11);
                        break;
                }
            } else {
                // Same fallback as in onPageSelected: indicator 0 is focused and the pager returns
                // to the first page.
                selectPage(FirstTimeUseFragments.this, 0);
                binding.viewPager.setCurrentItem(0);
                binding.frame.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Static and given the fragment explicitly, so it reads indicators, pagerAdapter and binding
     * from that instance; all three must already be set by onCreateView and onViewCreated.
     */
    public static void selectPage(FirstTimeUseFragments that, int position) {
        // Each indicator gets the focused drawable when its index in the list equals position, and
        // the normal drawable otherwise. The result is that exactly one indicator is focused for
        // positions 0 to 11, and none for any other value.
        for (View view : that.indicators) {
            if (that.indicators.indexOf(view) == position) {
                view.setBackgroundResource(R.drawable.y_focused);
            } else {
                view.setBackgroundResource(R.drawable.y_normal);
            }
        }
        // Choosing page index 1 here puts fresh fragments from createFragments into the adapter
        // before refreshing it, whereas onPageSelected at index 1 only refreshes without new
        // pages.
        if (position == 1) {
            FirstTimeUsePagerAdapter adapter = that.pagerAdapter;
            adapter.pages = that.createFragments();
            adapter.refresh();
        }
        // The button is visible only at position 11, the SecondFragment page, and hidden at every
        // other position.
        if (position == 11) {
            that.binding.startSessionButton.setVisibility(View.VISIBLE);
        } else {
            that.binding.startSessionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only onPageSelected does any work; scroll progress and scroll-state changes are ignored.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The preference is read on every page change, so a swipe made before
            // "unit_setting_statue" becomes true is undone by jumping back to page 0.
            Context context = getContext();
            if (AppPreferences.getBoolean(context, "unit_setting_statue", false)) {
                binding.frame.setVisibility(View.GONE);
                if (position == 11) {
                    binding.startSessionButton.setVisibility(View.VISIBLE);
                } else {
                    binding.startSessionButton.setVisibility(View.GONE);
                }
                if (position == 1) {
                    pagerAdapter.refresh();
                }
                // Restyles the indicators by index with the same result as the loop in selectPage;
                // for example, position 3 focuses y4 and sets all eleven others to normal.
                for (int i = 0; i < indicators.size(); i++) {
                    if (i == position) {
                        indicators.get(position).setBackgroundResource(R.drawable.y_focused);
                    } else {
                        indicators.get(i).setBackgroundResource(R.drawable.y_normal);
                    }
                }
            } else {
                selectPage(FirstTimeUseFragments.this, 0);
                binding.viewPager.setCurrentItem(0);
                binding.frame.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}

package app.cgm.core.common.guide.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the first-time-use guide. FirstTimeUseFragments may swap in a new pages list and call
 * refresh, after which the pager asks for every page again.
 */
public class FirstTimeUsePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> pages;

    public FirstTimeUsePagerAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}

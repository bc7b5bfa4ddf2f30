/*
 * A ViewPager adapter over a fixed list of fragment pages with optional titles. The page count is
 * taken once in the constructor, so later changes to the list's size are not reflected. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page reaches the resumed state.
 * Connection status and refresh requests go only to pages that are PageBaseFragment instances.
 */
package belnetor.dma.ui.utils.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import belnetor.dma.ui.PageBaseFragment;

public class CustomPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> pages;
    private final String[] titles;
    private final int numPage;

    public CustomPagerAdapter(
            FragmentManager fragmentManager, String[] titles, ArrayList<Fragment> pages) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.pages = pages;
        numPage = pages.size();
    }

    public void changePageBaseFragmentsConnectionStatus(boolean onPause) {
        for(Fragment fragment : pages) {
            if(fragment instanceof PageBaseFragment) {
                ((PageBaseFragment) fragment).onConnectionStatusChanged(onPause);
            }
        }
    }

    public void onBaseFragmentRefreshRequired(int position) {
        // getItem returns the stored instance, so the request reaches the page already held in the
        // list.
        Fragment fragment = getItem(position);
        if(fragment instanceof PageBaseFragment) {
            ((PageBaseFragment) fragment).onGetRefreshObservable();
        }
    }

    @Override
    public int getCount() {
        return numPage;
    }

    @Override
    public Fragment getItem(int position){
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position){
        // When titles is not null, it needs an entry for every page position.
        return titles != null ? titles[position] : null;
    }
}

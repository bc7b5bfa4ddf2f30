/*
 * Base fragment that shows the subclass's fragments as ViewPager pages under a TabLayout, with
 * bold text on the selected tab. onCreateView adds the tab listener, builds or reattaches the
 * CustomPagerAdapter and may hide the divider. onViewCreated then sets tab test ids and selects
 * the first tab to show. Back presses, user actions, KPI section lookups and refresh requests go
 * to the current page when it is a PageBaseFragment; connection changes go to the adapter. With a
 * single page, the tab strip is hidden.
 */
package belnetor.dma.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixvoza.superconnect.R

import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.ui.settings.SettingsFragment
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.views.CustomPagerAdapter

abstract class TabLayoutFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Set in onCreateView, so it is null before the view exists.
     */
    var viewPager: ViewPager? = null
        private set
    private var tabLayout: TabLayout? = null
    private var pagerAdapter: CustomPagerAdapter? = null
    private var topDivider: View? = null
    /**
     * True when fragments has exactly one entry. setupViewPager sets it, and it is then used to
     * hide the tabs and the divider.
     */
    private var singlePage = false
    /**
     * Only read while the view is built, so changing it later does not move the pager.
     */
    var pageSelected = 0
    var pageSubSection = 0
    var contactName: String? = null

    /**
     * Relies on the TabLayout's child 0 holding one LinearLayout per tab position, with the
     * TextView as that layout's child 1. A child of another type throws ClassCastException, and a
     * missing one is skipped.
     */
    @SuppressLint("RestrictedApi")
    private fun setTitleBold(tab: TabLayout.Tab?, isBold: Boolean) {
        if (null != tab) {
            val viewGroup = tabLayout?.getChildAt(0) as ViewGroup?
            val tabView = viewGroup?.getChildAt(tab.position) as LinearLayout?
            if (null != tabView) {
                val tabTextView: TextView? = tabView.getChildAt(1) as TextView?
                tabTextView?.let {
                    TextViewCompat.setTextAppearance(
                        it,
                        (if (isBold) R.style.TextAppearance_DmaTabLayoutTextAppearanceSelected else R.style.TextAppearance_DmaTabLayoutTextAppearanceNormal)
                    )
                }
            }
        }
    }

    private fun setupViewPager() {
        // Read once so that the size checks and the adapter use the same list.
        val fragments = fragments
        singlePage = fragments.size == 1
        // Keeps every page in memory, so swiping never destroys pages.
        viewPager?.offscreenPageLimit = fragments.size
        // The adapter is a field, so it outlives the view; it is only built on the first call.
        if (null == pagerAdapter) {
            pagerAdapter = CustomPagerAdapter(
                childFragmentManager,
                titles,
                fragments
            )
            viewPager?.setAdapter(pagerAdapter)
            viewPager?.setCurrentItem(pageSelected)
            viewPager?.addOnPageChangeListener(this)
        } else {
            // A recreated ViewPager has no adapter, so the kept one is reattached with the same
            // start page and listener before being notified.
            if (null == viewPager?.adapter) {
                viewPager?.setAdapter(pagerAdapter)
                viewPager?.setCurrentItem(pageSelected)
                viewPager?.addOnPageChangeListener(this)
            }
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    abstract val titles: Array<String>?
    abstract val fragments: ArrayList<Fragment?>
    fun hideTabLayout() {
        tabLayout?.visibility = View.GONE
    }

    private fun updateConnectionStatus(online: Boolean) {
        if (null != viewPager) {
            // Only a CustomPagerAdapter can pass the status on; any other adapter, or none, is
            // ignored.
            val pagerAdapter = viewPager!!.adapter
            if (null != pagerAdapter && pagerAdapter is CustomPagerAdapter) {
                pagerAdapter.changePageBaseFragmentsConnectionStatus(online)
            }
        }
    }

    /**
     * Asks the adapter to refresh the currently shown page.
     */
    fun updatePageUI() {
        if (null != viewPager) {
            val pagerAdapter = viewPager!!.adapter
            if (null != pagerAdapter && pagerAdapter is CustomPagerAdapter) {
                pagerAdapter.onBaseFragmentRefreshRequired(viewPager!!.currentItem)
            }
        }
    }

    abstract val idsForAutomaticTest: ArrayList<String?>

    /**
     * Applies the menu only when pageRequest is the page now shown, so pages out of view cannot
     * change the toolbar.
     */
    fun changeToolbarConfiguration(pageRequest: Int, menu: Int) {
        if (null != viewPager && viewPager!!.currentItem == pageRequest) {
            onChangeToolbarMenu(menu)
        }
    }

    /**
     * Returns null when there is no pager, no CustomPagerAdapter, or when the current page is not
     * a PageBaseFragment.
     */
    override fun getSmapiKPISection(): KPIAppUsage.KPISection?
        {
            if (null != viewPager) {
                val pagerAdapter = viewPager!!.adapter
                if (null != pagerAdapter && pagerAdapter is CustomPagerAdapter) {
                    val item: Fragment = pagerAdapter.getItem(viewPager!!.currentItem)
                    if (item is PageBaseFragment) {
                        return item.smapiKPISection
                    }
                }
            }
            return null
        }

    /**
     * Lets the current PageBaseFragment decide; it returns true when no such page exists.
     */
    override fun onBackButtonPressed(): Boolean {
        if (null != viewPager) {
            val pagerAdapter = viewPager!!.adapter
            if (null != pagerAdapter && pagerAdapter is CustomPagerAdapter) {
                val item: Fragment = pagerAdapter.getItem(viewPager!!.currentItem)
                if (item is PageBaseFragment) {
                    return item.onBackButtonPressed()
                }
            }
        }
        return true
    }

    abstract fun hasBottomDivider(): Boolean
    /**
     * The base class reacts first, then the status is passed to the adapter.
     */
    override fun onConnectionStatusChanged(online: Boolean) {
        super.onConnectionStatusChanged(online)
        updateConnectionStatus(online)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Every page change asks the newly shown page to refresh.
     */
    override fun onPageSelected(position: Int) {
        updatePageUI()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Pull-to-refresh is turned off during a swipe and back on once the pager is idle, but
        // only if the screen config has a refresh control.
        if (onGetFragmentUiconfig().isRefreshPresent) onChangeSwipeRefreshStatus(state == ViewPager.SCROLL_STATE_IDLE)
    }

    override fun onResume() {
        super.onResume()
        // Hidden again on resume, so a single-page screen still has no tab strip after returning.
        if (singlePage) hideTabLayout()
    }

    override fun onUiUserAction(userAction: OnUiUserInteractionListener.USER_ACTION?) {
        // Settings is handled here by opening SettingsFragment; any other action goes to the
        // current PageBaseFragment.
        if (userAction == OnUiUserInteractionListener.USER_ACTION.SETTINGS) {
            SecondaryFragmentManager.showSecondaryFragment(
                SettingsFragment::class.java.name, null,
                context
            )
        } else if (null != viewPager) {
            val pagerAdapter = viewPager!!.adapter
            if (null != pagerAdapter && pagerAdapter is CustomPagerAdapter) {
                val item: Fragment = pagerAdapter.getItem(viewPager!!.currentItem)
                if (item is PageBaseFragment) {
                    item.onUiUserAction(
                        userAction
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_tablayout, container, false)
        tabLayout = root.findViewById(R.id.tab_layout)
        addTabLayoutSelectedListener()
        viewPager = root.findViewById(R.id.viewpager)
        // Must run before the divider check because it sets singlePage.
        setupViewPager()
        topDivider = root.findViewById(R.id.top_divider)
        if (!hasBottomDivider() || singlePage) {
            topDivider?.visibility = View.GONE
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (singlePage) hideTabLayout()
        // idsForAutomaticTest is read by index, so it needs at least as many entries as the
        // adapter has pages, or get throws IndexOutOfBoundsException.
        if (null != pagerAdapter) {
            val count = pagerAdapter!!.count
            for (i in 0 until count) {
                val tab = tabLayout?.getTabAt(i)
                tab?.setContentDescription(idsForAutomaticTest.get(i))
            }
        }
        // Runs after the listener is added, so the first tab gets bold text whether it is newly
        // selected or reselected.
        tabLayout?.selectTab(tabLayout?.getTabAt(pageSelected))
    }

    /**
     * Selected and reselected tabs get the selected text appearance; unselected tabs get the
     * normal one.
     */
    private fun addTabLayoutSelectedListener() {
        if (null != tabLayout) {
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    setTitleBold(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    setTitleBold(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    setTitleBold(tab, true)
                }
            })
        }
    }
}

/*
 * Pager adapter for the socket setup steps that can switch between two page sets: a default icon
 * and description pair, and an alternative pair. The constructor loads the default set.
 * loadResources swaps the arrays, resizes the pager and, on request, calls the listener
 * afterwards. Because getItemPosition always returns POSITION_NONE, each swap makes the ViewPager
 * drop and rebuild the pages it holds.
 */
package belnetor.dma.ui.onboarding.wizard.sockets;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import org.jetbrains.annotations.NotNull;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.ui.utils.views.ViewUtils;

class WizardSocketSetupCustomAdapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final boolean isHorizon;
    private final int iconIds;
    private final int descIds;
    private final int iconIdsHorizon;
    private final int descIdsHorizon;
    /**
     * Called by loadResources only when refreshNotify is true, after the new page set is in place.
     */
    private final @NotNull OnHorizonAnswer listener;


    /**
     * Size and contents of the page set currently shown, replaced as a whole by each loadResources
     * call.
     */
    private int numPages;
    private int[] currentIcons;
    private int[] currentDescs;

    public WizardSocketSetupCustomAdapter(Context context, boolean isHorizon, int iconIds, int descIds, int iconIdsHorizon, int descIdsHorizon, @NotNull OnHorizonAnswer listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.isHorizon = isHorizon;
        this.iconIds = iconIds;
        this.descIds = descIds;
        this.iconIdsHorizon = iconIdsHorizon;
        this.descIdsHorizon = descIdsHorizon;
        this.listener = listener;
        // Loads the default set without calling the listener.
        loadResources(false, false);
    }

    private View getTutorialPage(int pos, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.wizard_setup_page, container, false);
        CircularTextView circularText = root.findViewById(R.id.circularNumPage);
        // Numbered from 2 because step 1 is the socket selection screen, so position 0 shows "2".
        circularText.setText(String.valueOf(pos + 2));
        AppCompatImageView img = root.findViewById(R.id.icon);
        img.setImageResource(currentIcons[pos]);
        AppCompatTextView description = root.findViewById(R.id.description);
        description.setText(currentDescs[pos]);
        // In the alternative flow, the first page of whichever set is loaded gets 28 dip
        // description text and different image margins set through ViewUtils.
        if (isHorizon && pos == 0) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            ViewUtils.setMargins(img, context, 41, 81, 41, 81);
        }
        setIdsForAutomaticTests(description, img);
        return root;
    }

    private void setIdsForAutomaticTests(TextView description, ImageView img) {
        ViewUtils.setInfoForAutomaticTest(description, "onboarding_socket_tutorial_description_label");
        ViewUtils.setInfoForAutomaticTest(img, "onboarding_socket_tutorial_image");
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getTutorialPage(position, inflater, container);
        container.addView(view, 0);
        return view;
    }

    /**
     * byHorizont true picks the alternative arrays. notifyDataSetChanged runs before the listener,
     * so the listener already sees the new page count.
     */
    public void loadResources(boolean byHorizont, boolean refreshNotify) {
        if (context != null) {
            Pair<int[], int[]> ipair;
            if (byHorizont) {
                ipair = AppConfigurator.getWizardCableConnections(context, iconIdsHorizon, descIdsHorizon);
            } else {
                ipair = AppConfigurator.getWizardCableConnections(context, iconIds, descIds);
            }
            currentIcons = ipair.first;
            currentDescs = ipair.second;
            numPages = currentIcons.length;
            notifyDataSetChanged();
            if (refreshNotify){
                listener.onHorizonAnswer();
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treats every held page as removed on each data change, so no page from the previous set
        // stays on screen after a swap.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnHorizonAnswer {
        void onHorizonAnswer();
    }
}

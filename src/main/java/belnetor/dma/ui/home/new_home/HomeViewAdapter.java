/*
 * Binds a list of home dashboard card models to one shared card layout in a RecyclerView, and
 * reshapes that layout for each card type. The adapter holds the card list, an online flag and the
 * user-action and timer callbacks, and hands each model to its holder through onBindViewHolder.
 * The holder's setCardData first works out the enabled state and whether to fade views in. It then
 * fills the views every card shares: image, switch, share icon, title, button and count badge.
 * Next it calls the helper for the card's type, and last it sets the card's elevation and
 * background. Automatic test ids are applied after that. setOnline and updateList change the
 * shared state and rebind every card.
 */
package belnetor.dma.ui.home.new_home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.latencyview.LatencyView;
import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.source.ui.roundedlabel.RoundedLabelType;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.core.wifidoctor.WifiDoctorManager;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.models.obj_.ui.home_sections.OnHomeUserActionListener;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorQualityLevel;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTip;
import belnetor.dma.ui.home.new_home.models.HomeViewAbstract;
import belnetor.dma.ui.home.new_home.models.HomeViewAthena;
import belnetor.dma.ui.home.new_home.models.HomeViewGuestWifi;
import belnetor.dma.ui.home.new_home.models.HomeViewMainWifi;
import belnetor.dma.ui.home.new_home.models.HomeViewNetworkHealth;
import belnetor.dma.ui.home.new_home.models.HomeViewSpeedTest;
import belnetor.dma.ui.home.new_home.models.HomeViewSwat;
import belnetor.dma.ui.home.new_home.models.HomeViewSwatPause;
import belnetor.dma.ui.home.new_home.models.HomeViewWifiDoctor;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.MarqueeTextView;
import belnetor.dma.ui.utils.views.CustomProgressBar;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * One layout, home_card_view, serves every card type. Each bind shows or hides groups of views, so
 * a holder that is bound again must not keep views from its last bind.
 */
public class HomeViewAdapter extends RecyclerView.Adapter<HomeViewAdapter.HomeViewHolder>   {

    /**
     * Receives card, button, switch and sharing taps, always tagged with the card's HomeCardType.
     */
    private final OnHomeUserActionListener listener;
    /**
     * Attached to the button countdown that setButtonView starts for the devices card.
     */
    private final TimerTextView.onTimerFinishCallback onTimerFinishListener;
    /**
     * Attached to the guest Wi-Fi countdown in setCardData when the guest card has a positive
     * timeout.
     */
    private final TimerTextView.onTimerFinishCallback onGuestTimerFinishListener;

    /**
     * The caller's list is stored by reference. Positions, item ids and view types are all read
     * from it, so the caller must call updateList or a notify method after changing it.
     */
    private List<HomeViewAbstract> myList;
    private final LayoutInflater inflater;
    /**
     * Used for every resource lookup in the holders and for the dp-to-pixel conversion of card
     * elevation.
     */
    private final Context ctx;
    /**
     * Starts false, so until setOnline(true) is called only the diagnostics and speed test cards
     * can count as enabled (see isCardEnabled).
     */
    private boolean online = false;

    /**
     * Chooses which alpha or colour rule enableText applies.
     */
    public enum Label {
        MainTitle,
        MainText,
        ButtonTitle
    }
    // Class View Holder
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        // View holder boolean variables.
        private boolean enabled;
        /**
         * This flag and enabled are set again at the start of every setCardData call. The helpers
         * and the click lambdas read the fields, so a tap is judged by the holder's latest bind,
         * not by the bind that set the listener.
         */
        private boolean showViewsUsingFadeEffect;

        // View holder Views.
        // Top container
        private final View topContainer;
        private final View topInfoContainer;
        private final AppCompatImageView sharingIcon;
        private final AppCompatImageView image;
        private final AppCompatImageView imageLarge;
        private final CustomSwitchView mySwitch;
        private final CircularTextView circularNumber;
        private final RoundedLabel newFeatureLabel;
        private final AppCompatTextView title;
        /**
         * Holds the speed test results. Only setSpeedTestView shows it, and setCardData hides it
         * again for a speed test card that is not set or not enabled.
         */
        private final View SpeedTestContainer;

        // Network name container.
        private final View networkNamesContainer;
        private final MarqueeTextView networkname;
        private final MarqueeTextView networkName24;
        /**
         * networkname is the single-line subtitle. networkName24 and networkName5 are the two-line
         * band layout that setWifiNetworkNames uses.
         */
        private final MarqueeTextView networkName5;

        // Button container.
        private final View buttonView;
        private final ConstraintLayout buttonContainer;
        private final MarqueeTextView buttonTitle;
        /**
         * Countdown shown next to the button title, used only by the devices card.
         */
        private final TimerTextView buttonTimer;
        private final AppCompatImageView buttonImage;

        // Guest container.
        private final TimerTextView guestTimer;

        /**
         * Root card view. It takes the card click listener, and setCardData sets its elevation and
         * background colour from the enabled state.
         */
        private final CardView card;

        // WifiDoctor
        private final RoundedLabel qualityLevelLabel;
        /**
         * One-line Wi-Fi Doctor tip: a bold prefix followed by the tip title.
         */
        private final AppCompatTextView tipPreview;

        /**
         * Holds the sync speed text. setAthenaView shows it in place of topInfoContainer.
         */
        private final View athenaContainer;

        /**
         * Passive-plus improvement hint. Depending on the improvement stage it appears either as a
         * rounded label or as plain coloured text.
         */
        private final RoundedLabel passivePlusImprovementLabel;
        private final AppCompatTextView passivePlusImprovementText;

        /**
         * Active improvement hint for the SWAT card, shown in the same two styles as the
         * passive-plus hint.
         */
        private final RoundedLabel swatActiveImprovementLabel;
        private final AppCompatTextView swatActiveImprovementText;

        // Views used when data is first loaded for card view layout
        private final LatencyView titleLoading;
        /**
         * Skeleton placeholders that take the place of the icon and title while a card's data is
         * still loading.
         */
        private final LatencyView iconLoading;

        /**
         * Looks up every view once, when the holder is created. The lookups for the band names and
         * the button parts are scoped to their containers.
         */
        public HomeViewHolder(View view) {

            super(view);
            // Get resources.
            // Top container views.
            topContainer = view.findViewById(R.id.home_card_top_container);
            topInfoContainer = view.findViewById(R.id.home_card_top_info_container);
            sharingIcon = view.findViewById(R.id.home_card_share_img);
            image = view.findViewById(R.id.home_card_icon);
            imageLarge = view.findViewById(R.id.home_card_icon_large);
            mySwitch = view.findViewById(R.id.home_card_switch);
            circularNumber = view.findViewById(R.id.home_card_count);
            newFeatureLabel = view.findViewById(R.id.home_card_new_feature_label);
            title = view.findViewById(R.id.home_card_title);
            SpeedTestContainer = view.findViewById(R.id.home_card_speedtest_result_container);

            // Network name container views.
            networkNamesContainer = view.findViewById(R.id.home_card_network_names_container);
            networkname = view.findViewById(R.id.home_card_network_name);
            // Centred once here. No bind changes this view's alignment, but setWifiNetworkNames
            // sets the alignment of the two band views itself.
            networkname.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            networkName24 = networkNamesContainer.findViewById(R.id.home_card_24_network_name);
            networkName5 = networkNamesContainer.findViewById(R.id.home_card_5_network_name);

            // Button container views.
            buttonView = view.findViewById(R.id.home_card_button_element);
            buttonContainer = view.findViewById(R.id.button_container);
            buttonTitle = buttonView.findViewById(R.id.home_card_button_title);
            buttonTimer = buttonView.findViewById(R.id.home_card_button_timer);
            buttonImage= buttonView.findViewById(R.id.home_card_button_image);

            // guest container views.
            guestTimer = view.findViewById(R.id.home_card_guest_timer);

            card = view.findViewById(R.id.home_card_card);

            // Wifi Doctor
            qualityLevelLabel = view.findViewById(R.id.home_card_quality_tag);
            tipPreview = view.findViewById(R.id.home_card_tip_text);

            // Athena
            athenaContainer = view.findViewById(R.id.home_card_athena_container);

            // SWAT Passive Plus Improvements
            passivePlusImprovementLabel = view.findViewById(R.id.home_card_improvement_tag);
            passivePlusImprovementText = view.findViewById(R.id.home_card_improvement_text);

            // SWAT Active Improvements
            swatActiveImprovementLabel = view.findViewById(R.id.home_card_swat_active_improvement_tag);
            swatActiveImprovementText = view.findViewById(R.id.home_card_swat_active_improvement_text);

            // Views used when data is first loaded for card view layout
            titleLoading = view.findViewById(R.id.home_card_title_loading);
            iconLoading = view.findViewById(R.id.home_card_icon_loading);
        }

        // Private Methods.

        /**
         * Enables/Disables texts.
         * @param text text view.
         * @param label type of text view.
         * @param enable Flag to enable/disable view.
         */

        private void enableText(AppCompatTextView text, Label label, boolean enable) {
            // The MainTitle and ButtonTitle cases ignore the text argument and always change the
            // title and buttonTitle fields. Only MainText styles the view passed in. When disabled
            // it switches to primary_txt and alpha 0.6; when enabled it uses secondary_txt at full
            // alpha.
            switch (label) {
                case MainTitle:
                    title.setAlpha(enable ? 1f : 0.6f);
                    break;
                case MainText:
                    text.setTextColor(enable ? ResourcesCompat.getColor(ctx.getResources(), R.color.secondary_txt,
                        null): ResourcesCompat.getColor(ctx.getResources(), R.color.primary_txt, null));
                    text.setAlpha(enable ? 1f : 0.6f);
                    break;
                case ButtonTitle:
                    // The button title dims further (alpha 0.3) than titles and names do (0.6).
                    buttonTitle.setAlpha(enable ? 1f : 0.3f);
                    break;
            }
        }

        /**
         * Both placeholders are made visible and then faded together from alpha 1 to 0 over 600
         * ms. They stay VISIBLE at zero alpha until a later bind without fading sets them GONE.
         */
        private void fadeOutSkeletonElements() {
            iconLoading.setVisibility(View.VISIBLE);
            titleLoading.setVisibility(View.VISIBLE);
            ObjectAnimator fadeOutIconLoading = ObjectAnimator.ofFloat(iconLoading, "alpha", 1f, 0f);
            ObjectAnimator fadeOutTitleLoading = ObjectAnimator.ofFloat(titleLoading, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeOutIconLoading, fadeOutTitleLoading);
            animatorSet.setDuration(600);
            animatorSet.start();
        }

        /**
         * Verifies if card is enabled.
         * @param hva the HomeViewAbstract object.
         * @return boolean flag indicating if is enabled.
         */

        private boolean isCardEnabled(HomeViewAbstract hva) {
            // Diagnostics and speed test cards depend only on the model's own flag. Every other
            // card also needs the adapter to be online. Example: a main Wi-Fi card with
            // getIsCardEnable() true while offline gives false.
            if (hva.getCardId() == HomeCardType.DIAGNOSTICS_CARD) {
                return hva.getIsCardEnable();
            }
            if (hva.getCardId() == HomeCardType.SPEED_TEST_CARD) {
                return hva.getIsCardEnable();
            }
            return hva.getIsCardEnable() && online;
        }

        /**
         * Hides the top info row and shows the Athena container. The container stays visible even
         * when the model is null, in which case the speed text keeps its last value.
         */
        private void setAthenaView(HomeViewAthena hvAthena) {
            athenaContainer.setVisibility(View.VISIBLE);
            topInfoContainer.setVisibility(View.GONE);
            if (hvAthena != null) {
                AppCompatTextView syncDownLinkSpeed = athenaContainer.findViewById(R.id.home_card_athena_sync_speed);
                // Sync speed divided by 1000 and shown to one decimal in the default locale.
                // Example: 25400 is shown as "25.4", or "25,4" in locales that use a decimal
                // comma.
                syncDownLinkSpeed.setText(String.format(Locale.getDefault(),"%.1f", ((float) hvAthena.getSyncSpeed()) / 1000));
                // When SuperWifi is not active, the colour compares the raw, undivided sync speed
                // with the discount threshold. A speed at or below the threshold gets the below
                // colour, and a missing discount status always gets the above colour. When
                // SuperWifi is active the text is always primary_txt.
                if (!SuperWifiManager.INSTANCE.isSuperWifiActive()) {
                    final int athenaSyncSpeedTextColor = (hvAthena.getDiscountStatus() != null
                            && hvAthena.getSyncSpeed() <= (hvAthena.getDiscountStatus().getSpeed_threshold()))
                            ? R.color.athena_sync_speed_below_threshold :
                            R.color.athena_sync_speed_above_threshold;
                    syncDownLinkSpeed.setTextColor(ResourcesCompat.getColor(ctx.getResources(), athenaSyncSpeedTextColor,
                            null));
                } else {
                    syncDownLinkSpeed.setTextColor(ResourcesCompat.getColor(ctx.getResources(), R.color.primary_txt,
                            null));
                }
                // Tags the speed view so automated UI tests can find it.
                ViewUtils.setInfoForAutomaticTest(syncDownLinkSpeed, "dashboard_athena_speed_label");
            }
        }

        /**
         * Changes appearance to button view in the card.
         * @param hva the HomeViewAbstract object.
         */

        private void setButtonView(HomeViewAbstract hva) {
            // Button container.
            buttonView.setVisibility(View.VISIBLE);
            // Marquee is turned on per model, so long button texts scroll only on cards that ask
            // for it.
            buttonTitle.enableMarquee(hva.hasButtonViewTextMarqueeStyle());
            buttonTitle.setText(hva.getButtonString(ctx.getResources()));

            // Only the devices card can show a countdown. A timeout of -1 means none, and any
            // other value is passed on unchanged as the timestamp. The guest card, by contrast,
            // multiplies its timeout by 1000 first.
            if (hva.getCardId() == HomeCardType.DEVICES_CARD) {
                if (hva.getTimeout() != -1) {
                    long ms = hva.getTimeout();
                    // The timer is armed with the finish listener and the new timestamp even when
                    // it is hidden because the card is disabled.
                    if (enabled) {
                        showViewWithFadeInEffectIfNeeded(buttonTimer);
                    } else {
                        buttonTimer.setVisibility(View.GONE);
                    }
                    buttonTimer.setOnTimerFinishListener(onTimerFinishListener);
                    buttonTimer.resetTimerViewTimestamp(ms, 1000L, TimerTextView.TimeFormat.HHMMSS);
                    buttonTitle.setTextColor(ResourcesCompat.getColor(ctx.getResources(), R.color.secondary_txt, null));
                } else {
                    // A button colour of 0 or less means the model gives none, so primary_txt is
                    // used.
                    buttonTitle.setTextColor(ResourcesCompat.getColor(ctx.getResources(),
                            hva.getButtonStringColor() > 0 ? hva.getButtonStringColor() : R.color.primary_txt, null));
                    buttonTimer.setVisibility(View.GONE);
                    // Stops any countdown that an earlier bind of this holder started on the
                    // devices card.
                    buttonTimer.stopTimerView();
                }
            } else {
                // Every other card uses the model's button colour, or primary_txt when it has
                // none, and never shows the timer.
                buttonTitle.setTextColor(ResourcesCompat.getColor(ctx.getResources(),
                        hva.getButtonStringColor() > 0 ? hva.getButtonStringColor() : R.color.primary_txt, null));
                buttonTimer.setVisibility(View.GONE);
                buttonTimer.stopTimerView();
            }

            // Disabled cards always show the disabled arrow instead of the model's button image.
            showViewWithFadeInEffectIfNeeded(buttonImage);
            buttonImage.setImageResource(enabled ? hva.getButtonImage() :
                    R.drawable.right_red_arrow_disabled);
            // The background changes only when the model gives a resource id above 0. Otherwise
            // the container keeps the background it already had.
            if (hva.getButtonBackground() > 0) {
                buttonContainer.setBackgroundResource(hva.getButtonBackground());
            }
            // Set enable or disable text.
            enableText(buttonTitle, Label.ButtonTitle, enabled);

            // A disabled SWAT card hides its button entirely, undoing the VISIBLE set at the top
            // of this method.
            if (hva.getCardId() == HomeCardType.SWAT) {
                buttonView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            // These test tags are applied to the button of every card that has one, not just the
            // devices card.
            ViewUtils.setInfoForAutomaticTest(buttonTitle, "dashboard_connected_devices_boosted_device_label");
            ViewUtils.setInfoForAutomaticTest(buttonTimer, "dashboard_connected_devices_boost_timer_label");
        }

        /**
         * Changes appearance of card for settable state.
         * @param hva the HomeViewAbstract object.
         */

        private void setSettable(HomeViewAbstract hva) {
            // Disable top container.
            topContainer.setVisibility(View.GONE);
            // Settable button image and title.
            buttonView.findViewById(R.id.home_card_button_line).setVisibility(View.GONE);
            // The top container and the divider are hidden, so the card shrinks to a single row
            // with a prompt and an arrow. setCardData calls this after setButtonView, so these
            // settings win.
            buttonView.setVisibility(View.VISIBLE);
            buttonImage.setImageResource(enabled ? R.drawable.right_red_arrow :
                    R.drawable.right_red_arrow_disabled);
            buttonTitle.setText(hva.getButtonString(ctx.getResources()));
            // The settable prompt never scrolls, whatever the model asks for.
            buttonTitle.enableMarquee(false);
            enableText(buttonTitle, Label.ButtonTitle, enabled);
        }

        /**
         * Reuses the network name row for the status heading, and the guest timer view as a plain
         * coloured status text. No countdown is started here.
         */
        private void setNetworkHealthStatus(NetworkHealthState networkHealthState) {
            // Enable network name container.
            networkNamesContainer.setVisibility(View.VISIBLE);
            networkName24.setVisibility(View.GONE);
            networkName5.setVisibility(View.GONE);
            networkname.setVisibility(View.VISIBLE);
            networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.GONE);
            networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.GONE);
            networkname.setText(R.string.dashboard_network_health_internet_status);

            int networkHealthStatusStringId;
            int networkHealthStatusTextColorId;

            // Shown before the text is chosen. Only setMainText and the colour change below, so
            // the view is used as a label.
            guestTimer.setVisibility(View.VISIBLE);

            switch (networkHealthState) {
                case GOOD:
                    networkHealthStatusStringId = R.string.dashboard_network_health_internet_status_active;
                    networkHealthStatusTextColorId = R.color.positive_txt;
                    break;
                case MEDIUM:
                    networkHealthStatusStringId = R.string.dashboard_network_health_internet_status_vic;
                    networkHealthStatusTextColorId = R.color.neutral_txt;
                    break;
                // Any state other than GOOD or MEDIUM is shown as inactive in the negative colour.
                default:
                    networkHealthStatusStringId = R.string.dashboard_network_health_internet_status_inactive;
                    networkHealthStatusTextColorId = R.color.negative_txt;
                    break;
            }

            String networkHealthStatus = ctx.getResources().getString(networkHealthStatusStringId);
            guestTimer.setMainText(networkHealthStatus);
            guestTimer.setTextColor(ResourcesCompat.getColor(ctx.getResources(), networkHealthStatusTextColorId,
                    null));
        }

        /**
         * Shows the quality label and the tip before setDetails runs, because setDetails hides the
         * tip again when there is nothing to show.
         */
        private void setWifiDoctor(HomeViewWifiDoctor homeViewWifiDoctor) {
            qualityLevelLabel.setVisibility(View.VISIBLE);
            tipPreview.setVisibility(View.VISIBLE);
            setDetails(homeViewWifiDoctor);

            ViewUtils.setInfoForAutomaticTest(qualityLevelLabel, "dashboard_wifi_doctor_status_label");
            ViewUtils.setInfoForAutomaticTest(tipPreview, "dashboard_wifi_doctor_tips_label");
        }

        /**
         * Enables network names.
         * @param detailsMain main wifi details.
         * @param detailsPremium premium wifi details.
         * @param detailsGuest guest wifi details.
         * @param isGuest flag indicating if card is guest card.
         * @param compatibilityMode flag indicating if compatibility mode is enabled.
         */

        private void setWifiNetworkNames(CPE_WifiMainDetail detailsMain, CPE_WifiPremiumDetail detailsPremium,
                                         CPE_WifiGuestDetail detailsGuest, boolean isGuest, boolean compatibilityMode) {

            // The container is shown before the null check. If the details are missing, the early
            // return leaves it visible with whatever text it had before.
            networkNamesContainer.setVisibility(View.VISIBLE);

            // Because && binds tighter than ||, this reads as (main card with no main details) or
            // (guest card with no guest details).
            if (!isGuest && detailsMain == null || isGuest && detailsGuest == null) {
                return;
            }

            // Split network name layout
            if (!isGuest && compatibilityMode) {
                // Main wifi
                String main24Ssid;
                String premium24Ssid;

                // Check split mode to show proper views.
                if (detailsMain.isSplitWifi()) {
                    // In compatibility mode a split network shows no names at all. Every name view
                    // and both band tags are hidden.
                    networkname.setVisibility(View.GONE);
                    networkName24.setVisibility(View.GONE);
                    networkName5.setVisibility(View.GONE);
                    networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.GONE);
                    networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.GONE);
                } else {
                    // In compatibility mode without a split, two untagged lines are shown: the
                    // main 2.4 GHz SSID and the premium 2.4 GHz SSID.
                    enableText(networkName5, Label.MainText, enabled);
                    enableText(networkName24, Label.MainText, enabled);
                    networkname.setVisibility(View.GONE);
                    networkName24.setVisibility(View.VISIBLE);
                    networkName5.setVisibility(View.VISIBLE);
                    networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.GONE);
                    networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.GONE);

                    networkName24.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    networkName5.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    // Main 2.4 wifi name
                    if ((main24Ssid = detailsMain.getSsidBand2_4()) == null) {
                        return;
                    }
                    networkName24.setText(main24Ssid);
                    // Premium wifi name
                    if ((premium24Ssid = detailsPremium.getSsid2_4Band()) == null) {
                        return;
                    }
                    networkName5.setText(premium24Ssid);

                }
            } else if (!isGuest && detailsMain.isSplitWifi() && detailsPremium == null) {
                // A split main network with no premium details shows the 2.4 and 5 GHz SSIDs on
                // tagged lines. The text changes only when both SSIDs are non-null.
                enableText(networkName5, Label.MainText, enabled);
                enableText(networkName24, Label.MainText, enabled);
                enableText(networkNamesContainer.findViewById(R.id.home_card_24_tag), Label.MainText, enabled);
                enableText(networkNamesContainer.findViewById(R.id.home_card_5_tag), Label.MainText, enabled);

                networkname.setVisibility(View.GONE);
                networkName24.setVisibility(View.VISIBLE);
                networkName5.setVisibility(View.VISIBLE);
                networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.VISIBLE);
                networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.VISIBLE);
                // Set 2.4 and 5 wifi names.
                if (detailsMain.getSsidBand2_4() != null &&
                        detailsMain.getSsidBand5() != null) {
                    networkName24.setText(detailsMain.getSsidBand2_4());
                    networkName5.setText(detailsMain.getSsidBand5());
                }
            }
            // Normal network layout.
            else {
                // This branch also covers the guest card and a split main network that has premium
                // details outside compatibility mode. Both show a single line with the 2.4 GHz
                // SSID.
                enableText(networkname, Label.MainText, enabled);
                // Disable 2.4 and 5 group.
                networkName24.setVisibility(View.GONE);
                networkName5.setVisibility(View.GONE);
                networkname.setVisibility(View.VISIBLE);
                networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.GONE);
                networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.GONE);
                // Set guest wifi name
                if (isGuest && detailsGuest.getSsidBand2_4() != null) {
                    networkname.setText(detailsGuest.getSsidBand2_4());
                }
                // Set main wifi name
                else if (!isGuest && detailsMain.getSsidBand2_4() != null) {
                    networkname.setText(detailsMain.getSsidBand2_4());
                }
            }
        }

        /**
         * Runs after setSwatExtendersStatus for the SWAT card, so hiding networkname here
         * overrides the subtitle that method may have shown.
         */
        private void setupSwatActiveImprovementsIfAvailable() {
            final SwatImprovementManager swatImprManager = SwatImprovementManager.INSTANCE;
            final boolean hasSwatActiveImprovement = swatImprManager.swatActiveImprovementAvailable();
            new StringBuilder()
                    .append("Is Swat Active improvement available?: ")
                    .append(hasSwatActiveImprovement);

            // Reuses the button row with a fixed title. The click listener set by setCardData is
            // replaced by one that always reports HomeCardType.SWAT, and only while the card is
            // enabled.
            if (hasSwatActiveImprovement) {
                buttonView.setVisibility(View.VISIBLE);
                networkname.setVisibility(View.GONE);
                buttonTitle.setText(R.string.str_swat_active_improve_card_button_title);
                buttonView.setOnClickListener(
                        (view) -> {
                            if (enabled) {
                                listener.onHomeButtonClicked(HomeCardType.SWAT);
                            }
                        }
                );

                // The improvement stage chooses the style: the first shows a rounded label, the
                // second shows tangerine plain text, and the third and fourth remove the button
                // and bring the subtitle back.
                if (swatImprManager.isFirstActiveImprovement()) {
                    swatActiveImprovementLabel.setup(
                            RoundedLabelType.LabelType2,
                            R.string.str_swat_active_improve_card_dashboard
                    );
                    swatActiveImprovementText.setVisibility(View.GONE);
                    swatActiveImprovementLabel.setVisibility(View.VISIBLE);
                } else if (swatImprManager.isSecondActiveImprovement()) {
                    swatActiveImprovementLabel.setVisibility(View.GONE);
                    swatActiveImprovementText.setText(R.string.str_swat_active_improve_card_dashboard);
                    swatActiveImprovementText.setTextColor(
                            ResourcesCompat.getColor(
                                    ctx.getResources(),
                                    R.color.src_tangerine,
                                    null
                            )
                    );
                    swatActiveImprovementText.setVisibility(View.VISIBLE);
                } else if (swatImprManager.isThirdActiveImprovement()
                        || swatImprManager.isFourthActiveImprovement())
                {
                    // Just remove swat active improvements from dashboard
                    buttonView.setVisibility(View.GONE);
                    networkname.setVisibility(View.VISIBLE);
                }
            } else {
                // With no active improvement, both hint views are hidden. The button row keeps
                // whatever setButtonView set.
                swatActiveImprovementLabel.setVisibility(View.GONE);
                swatActiveImprovementText.setVisibility(View.GONE);
            }
        }

        /**
         * Called only for the network health card, when SWAT passive plus is on and the user has
         * completed its auth flow.
         */
        private void setupNetworkHealthPassivePlusImprovements() {
            final SwatImprovementManager swatImprManager = SwatImprovementManager.INSTANCE;

            if (swatImprManager.routerNodeImprovementAvailable()) {

                // The first stage shows the rounded label and the second shows tangerine text in
                // place of it. In any other stage, both views keep their current visibility.
                if (swatImprManager.isFirstPassivePlusImprovement()) {
                    passivePlusImprovementLabel.setup(
                            RoundedLabelType.LabelType2,
                            R.string.str_network_health_improvement_available_cell_label
                    );
                    passivePlusImprovementLabel.setVisibility(View.VISIBLE);
                } else if (swatImprManager.isSecondPassivePlusImprovement()) {
                    passivePlusImprovementLabel.setVisibility(View.GONE);
                    passivePlusImprovementText.setText(R.string.str_network_health_improvement_available_cell_label);
                    passivePlusImprovementText.setTextColor(
                            ResourcesCompat.getColor(
                                    ctx.getResources(),
                                    R.color.src_tangerine,
                                    null
                            )
                    );
                    passivePlusImprovementText.setVisibility(View.VISIBLE);
                }

            } else {
                passivePlusImprovementLabel.setVisibility(View.GONE);
                passivePlusImprovementText.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up the string and passes it to the String overload. Nothing happens when ctx is
         * null.
         */
        private void setSubtitleText(int stringId) {
            if (ctx != null) {
                final String subtitle = ctx.getResources().getString(stringId);
                setSubtitleText(subtitle);
            }
        }

        /**
         * Turns the name row into a single subtitle line. It hides both band lines, their tags and
         * the guest timer, which setNetworkHealthStatus may have shown.
         */
        private void setSubtitleText(String subtitle) {
            networkNamesContainer.setVisibility(View.VISIBLE);
            networkName24.setVisibility(View.GONE);
            networkName5.setVisibility(View.GONE);
            networkNamesContainer.findViewById(R.id.home_card_24_tag).setVisibility(View.GONE);
            networkNamesContainer.findViewById(R.id.home_card_5_tag).setVisibility(View.GONE);
            guestTimer.setVisibility(View.GONE);
            networkname.setVisibility(View.VISIBLE);
            networkname.setText(subtitle);
        }

        /**
         * Picks the singular or plural format by count. For example, 1 uses the single string and
         * 3 uses the plural one, each formatted with the count. A count of 0 or less hides the
         * whole name row.
         */
        private void setSwatPauseStatus(HomeViewSwatPause swatPause) {
            int numberOfPauseDevices = swatPause.getNumberOfPausedDevices();

            if (numberOfPauseDevices > 0) {
                String subtitle =  String.format(ctx.getString(R.string.str_home_card_swat_pause_subtitle_single),
                        numberOfPauseDevices);
                if (numberOfPauseDevices > 1) {
                    subtitle = String.format(ctx.getString(R.string.str_home_card_swat_pause_subtitle),
                            numberOfPauseDevices);
                }
                setSubtitleText(subtitle);
            } else {
                networkNamesContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Same singular and plural choice as setSwatPauseStatus, but counting extenders. For
         * example, 2 extenders uses the plural string.
         */
        private void setSwatExtendersStatus(HomeViewSwat swat) {
            int numberOfExtenders = swat.getNumberOfExtenders();

            if (numberOfExtenders > 0) {
                String subtitle =  String.format(ctx.getString(R.string.str_home_card_swat_extenders_subtitle_single),
                        numberOfExtenders);
                if (numberOfExtenders > 1) {
                    subtitle = String.format(ctx.getString(R.string.str_home_card_swat_extenders_subtitle),
                            numberOfExtenders);
                }
                setSubtitleText(subtitle);
            } else {
                networkNamesContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the results container in place of the top info row, then fills the speeds, the
         * time since the last test, and the rating bar and text.
         */
        private void setSpeedTestView(HomeViewSpeedTest homeViewSpeedTest) {
            AppCompatTextView downSpeed = SpeedTestContainer.findViewById(R.id.home_speed_test_down_speed);
            AppCompatTextView upSpeed = SpeedTestContainer.findViewById(R.id.home_speed_test_up_speed);
            AppCompatTextView lastUpdated = SpeedTestContainer.findViewById(R.id.home_speed_test_date);

            SpeedTestContainer.setVisibility(View.VISIBLE);
            topInfoContainer.setVisibility(View.GONE);

            downSpeed.setText(String.format(Locale.getDefault(), "%d", homeViewSpeedTest.getDownSpeed()));
            upSpeed.setText(String.format(Locale.getDefault(), "%d", homeViewSpeedTest.getUpSpeed()));
            long lastUpdateMs = homeViewSpeedTest.getLastSpeedTest().getTime();
            String lastTestTimeAgo = TimeUtils.getTimeAgo(ctx, lastUpdateMs);
            // If TimeUtils gives no time-ago text, the date label keeps its previous text.
            if (lastTestTimeAgo != null) {
                lastUpdated.setText(ctx.getResources().getString(R.string.home_section_speed_test_card_router_speed) + " " + lastTestTimeAgo);
            }

            // Set appropriate speedtest result progress bar cardview values
            CustomProgressBar speedTestResultProgressBar = SpeedTestContainer.findViewById(R.id.speed_test_results_progress_bar_cardview);
            AppCompatTextView speedTestResultText = SpeedTestContainer.findViewById(R.id.home_card_speed_test_result_label);

            // The download speed alone sets the rating: below 1 gives 0.25 and basic, from 1 gives
            // 0.5 and good, from 5 gives 0.75 and fast, and from 15 gives 1.0 and superfast.
            // Example: 7 passes the 1 and 5 checks but not 15, so it gets 0.75 and the fast text.
            float netSpeed = homeViewSpeedTest.getDownSpeed();
            float progBarValue = 0.25f; // low progress bar value for lower speeds
            int speedTestResultStringResourceId = R.string.home_section_speed_test_card_basic_description;
            if (netSpeed >= 1.0f) {
                progBarValue = 0.5f;
                speedTestResultStringResourceId = R.string.home_section_speed_test_card_good_description;
                if (netSpeed >= 5.0f) {
                    progBarValue = 0.75f;
                    speedTestResultStringResourceId = R.string.home_section_speed_test_card_fast_description;
                    if (netSpeed >= 15.0f) {
                        progBarValue = 1.0f;
                        speedTestResultStringResourceId = R.string.home_section_speed_test_card_superfast_description;
                    }
                }
            }

            speedTestResultText.setText(speedTestResultStringResourceId);
            // The bar is set up with the chosen fraction each bind, and its top text is then
            // turned off.
            speedTestResultProgressBar.initialize(true, progBarValue);
            speedTestResultProgressBar.disableTopText();

            ViewUtils.setInfoForAutomaticTest(downSpeed, "dashboard_speed_test_download_label");
            ViewUtils.setInfoForAutomaticTest(upSpeed, "dashboard_speed_test_upload_label");
            ViewUtils.setInfoForAutomaticTest(lastUpdated, "dashboard_speed_test_last_test_label");
            ViewUtils.setInfoForAutomaticTest(speedTestResultText, "dashboard_speed_test_description_label");
        }

        // Helper methods

        private boolean showDataWithFadeEffect(HomeViewAbstract hva) {
            // Fading applies only while the model is in its first info validation, the dashboard
            // latency animation is configured, and the card is enabled. A disabled card always
            // shows its views at once.
            return hva.isFirstInfoValidation() && AppConfigurator.hasDashboardLatencyAnimation() && enabled;
        }

        /**
         * Always makes the view visible. In fade mode it also animates alpha from 0 to 1 over 600
         * ms, the same length as the skeleton fade-out, so the two cross-fade.
         */
        private void showViewWithFadeInEffectIfNeeded(View view) {
            view.setVisibility(View.VISIBLE);

            if (showViewsUsingFadeEffect) {
                ObjectAnimator fadeInIcon = ObjectAnimator.ofFloat(view, "alpha",0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(fadeInIcon);
                animatorSet.setDuration(600);
                animatorSet.start();
            }
        }

        /**
         * Sets all the card data.
         * @param hva the HomeViewAbstract object.
         */

        public void setCardData(HomeViewAbstract hva) {

            // enabled and the fade flag must be set before anything else, because every helper and
            // click lambda below reads those fields.
            HomeCardType homeCardType = hva.getCardId();

            // Conditions

            // Flag indicating if the card is enable.
            enabled = isCardEnabled(hva);

            // Check if we need to show current values or latency animation (skeleton layout)
            showViewsUsingFadeEffect = showDataWithFadeEffect(hva);

            // Hide circle number initially
            circularNumber.setVisibility(View.GONE);

            // While fading and before the model has updated info, only the placeholders are shown
            // and the method returns. setInfoAsValidated is not called, so the next bind checks
            // again.
            if (!hva.hasUpdatedInfo() && showViewsUsingFadeEffect) {
                image.setVisibility(View.GONE);
                title.setVisibility(View.GONE);

                iconLoading.setVisibility(View.VISIBLE);
                titleLoading.setVisibility(View.VISIBLE);
                return;
            }

            // Reached only when the model has updated info or fading does not apply.
            hva.setInfoAsValidated();

            // In fade mode the placeholders fade out while the real views fade in through
            // showViewWithFadeInEffectIfNeeded below. Otherwise the placeholders are hidden at
            // once.
            if (showViewsUsingFadeEffect) {
                fadeOutSkeletonElements();
            } else {
                image.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);

                iconLoading.setVisibility(View.GONE);
                titleLoading.setVisibility(View.GONE);
            }


            // new label card
            if (hva.getHasNewFeatureLabel()) {
                // The new-feature label follows the card's enabled state.
                showViewWithFadeInEffectIfNeeded(newFeatureLabel);
                newFeatureLabel.setEnabled(enabled);
            } else {
                newFeatureLabel.setVisibility(View.GONE);
            }

            // Set all views.
            boolean imageSwitchState = enabled && (!hva.getHasSwitch() || hva.getIsSwitchEnable());

            // Enable top container.
            topContainer.setVisibility(View.VISIBLE);
            // Shown here for every card. The Athena, speed test and settable paths hide them again
            // later.
            topInfoContainer.setVisibility(View.VISIBLE);

            // Image is regular or large in size.
            if (hva.getHasLargeImage()) {

                // The enabled image is used only when the card is enabled and it either has no
                // switch or its switch is on. For example, an enabled guest card with its switch
                // off shows the disabled image.
                image.setVisibility(View.GONE);
                showViewWithFadeInEffectIfNeeded(imageLarge);
                imageLarge.setImageResource(imageSwitchState ? hva.getEnableImagesResources() :
                    hva.getDisableImagesResources());
            } else {
                imageLarge.setVisibility(View.GONE);
                showViewWithFadeInEffectIfNeeded(image);
                image.setImageResource(imageSwitchState ? hva.getEnableImagesResources() :
                    hva.getDisableImagesResources());
            }

            // Sets click listener to card.
            card.setOnClickListener((v) -> {
                // The card click is reported even when the card is disabled, with enabled passed
                // along so the listener can decide. Unset cards replace this listener further
                // down.
                listener.onHomeCardClicked(hva.getCardId(), enabled);
            });

            // Card has switch.
            if (hva.getHasSwitch()) {
                showViewWithFadeInEffectIfNeeded(mySwitch);
                mySwitch.setChecked(hva.getIsSwitchEnable());
                // Switch taps are passed on only while the card is enabled.
                mySwitch.setOnSwitchClick((checked) -> {
                    if (enabled) {
                        listener.onHomeSwitchClicked(hva.getCardId(), checked);
                    }
                    return false;
                });

                // For the guest card this is overridden again in the card-type switch below.
                mySwitch.setEnabled(enabled);
            } else {
                // Gone visibility if no has switch.
                mySwitch.setVisibility(View.GONE);
            }
            // Card has sharing icon.
            if (hva.getHasSharingIcon()) {
                // The share icon and its click both depend on enabled, and a disabled card shows
                // the greyed icon.
                showViewWithFadeInEffectIfNeeded(sharingIcon);
                sharingIcon.setOnClickListener((v) -> {
                    if (enabled) {
                        listener.onSharingCredentials(hva.getCardId());
                    }
                });
                sharingIcon.setImageResource(enabled ?
                        R.drawable.ic_show_password_insights_20 : R.drawable.ic_show_password_insights_disable_20);
            } else {
                // Gone visibility if no has sharing icon.
                sharingIcon.setVisibility(View.GONE);
            }
            // Card title string.
            if (hva.getTitle() != 0) {
                // A title id of 0 means the card has no title.
                showViewWithFadeInEffectIfNeeded(title);
                title.setText(hva.getTitle());
                enableText(title, Label.MainTitle, enabled);
            } else {
                // Gone visibility if no has title string.
                title.setVisibility(View.GONE);
            }
            // Card has button.
            if (hva.getHasButton()) {
                // Sets all views for button view containers.
                setButtonView(hva);

                // Sets click listener to button view.
                buttonView.setOnClickListener((v) -> {
                    // Button taps are reported only while the card is enabled.
                    if (enabled) {
                        listener.onHomeButtonClicked(hva.getCardId());
                    }
                });
            } else {
                // Gone visibility if no has button.
                buttonView.setVisibility(View.GONE);
            }
            // Card is not settable
            if (!hva.getIsCardSet() && hva.getCardId() != HomeCardType.SPEED_TEST_CARD) {

                // Cards that are not set up yet, except the speed test card, are reduced to the
                // settable prompt. Their card click then reports a button click, and only while
                // enabled.
                setSettable(hva);
                // Sets click listener to card.
                card.setOnClickListener((v) -> {
                    if (enabled) {
                        listener.onHomeButtonClicked(hva.getCardId());
                    }
                });
            }
            // Card has number counted.
            if (hva.getCircledNumber() > 0 && (!hva.getHasSwitch() || hva.getIsSwitchEnable())) {

                // The count badge needs a count above 0 and either no switch or a switch that is
                // on, and it is shown only while the card is enabled.
                if (enabled) {
                    showViewWithFadeInEffectIfNeeded(circularNumber);
                } else {
                    circularNumber.setVisibility(View.GONE);
                }

                // The text is set even when the badge is hidden.
                circularNumber.setText(String.valueOf(hva.getCircledNumber()));
            } else {
                // Gone visibility if there is no number counted.
                circularNumber.setVisibility(View.GONE);
            }

            // Specific logics for special cards.
            switch (homeCardType) {
                // The main Wi-Fi card shows SSIDs by split and compatibility mode. It never shows
                // the guest timer.
                case MAIN_WIFI_CARD:
                    HomeViewMainWifi hvMainWifi = (HomeViewMainWifi) hva;
                    CPE_WifiMainDetail mainDetails = hvMainWifi.getMainDetails();
                    CPE_WifiPremiumDetail premiumDetails = hvMainWifi.getPremiumDetails();
                    boolean compatibilityMode = hvMainWifi.isCompatibilityModeEnabled();
                    setWifiNetworkNames(mainDetails, premiumDetails, null, false, compatibilityMode);

                    // Disable timer for MainWifi
                    guestTimer.setVisibility(View.GONE);
                    break;
                case GUEST_WIFI_CARD:
                    // Enable switch
                    HomeViewGuestWifi hvGuestWifi = (HomeViewGuestWifi) hva;
                    // The guest switch is enabled only when main Wi-Fi is on and the adapter is
                    // online. This replaces the setEnabled(enabled) call above.
                    mySwitch.setEnabled(!hvGuestWifi.getIsMainWifiEnable() || !online ? false : true);
                    setWifiNetworkNames(null, null, hvGuestWifi.getDetails(), true, false);
                    
                    // Check if device is compatible with guest wifi timeout feature.
                    if (AppConfigurator.hasGuestTimeoutFeature()) {
                        // The countdown runs only when the guest timeout feature is configured,
                        // the card is set and the switch is on. In every other case the timer view
                        // is hidden.
                        if (hva.getIsCardSet() && hva.getIsSwitchEnable()) {
                            if (hva.getTimeout() > 0) {
                                // The model's timeout is multiplied by 1000 here. For example,
                                // 3600 is passed as 3600000 with a 1000 ms tick.
                                guestTimer.resetTimerViewTimestamp(hva.getTimeout() * 1000, 1000, TimerTextView.TimeFormat.HHMMSS);
                                // Set on timer finish listener.
                                guestTimer.setOnTimerFinishListener(onGuestTimerFinishListener);
                            } else {
                                // No time limit: stop timer and show the unlimited text.
                                guestTimer.stopTimerView();
                                // A timeout of 0 or less stops the timer and shows the
                                // no-time-limit text instead.
                                guestTimer.setMainText(ctx.getResources().getString(R.string.guest_wifi_page_no_time_limitation));
                            }

                            // Even when armed, the timer is shown only while the card is enabled.
                            guestTimer.setVisibility(enabled ? View.VISIBLE : View.GONE);
                        } else {
                            guestTimer.setVisibility(View.GONE);
                        }
                    } else {
                        // Disable timer for feature is not enable.
                        guestTimer.setVisibility(View.GONE);
                    }
                    break;

                case NETWORK_HEALTH:
                    if (AppConfigurator.hasNetworkHealthDashboardPreview()) {
                        // The preview is drawn only when the model really is a
                        // HomeViewNetworkHealth and has an internet status. Otherwise the name row
                        // keeps its earlier state.
                        if (hva instanceof HomeViewNetworkHealth) {
                            HomeViewNetworkHealth hvNetworkHealth = (HomeViewNetworkHealth) hva;

                            if (hvNetworkHealth.getInternetStatus() != null) {
                                setNetworkHealthStatus(hvNetworkHealth.getInternetStatus());
                            }
                        }
                    }

                    // Passive-plus hints are considered only with SWAT passive plus on and the
                    // auth flow completed.
                    SuperWifiManager superManager = SuperWifiManager.INSTANCE;
                    if (superManager.isSwatPassivePlus() && AppConfigurator.hasUserCompletedPassivePlusAuthFlow()) {
                        setupNetworkHealthPassivePlusImprovements();
                    }

                    break;

                case SPEED_TEST_CARD:
                    // Results are drawn only for a set, enabled speed test card. Otherwise the
                    // results container is hidden and the top info row stays visible.
                    if (hva.getIsCardSet() && enabled) {
                        setSpeedTestView((HomeViewSpeedTest) hva);
                    } else {
                        SpeedTestContainer.setVisibility(View.GONE);
                    }
                    break;
                case WIFI_DOCTOR_CARD:
                    setWifiDoctor((HomeViewWifiDoctor) hva);
                    // Wi-Fi Doctor and Athena cards hide the name row, because their own views
                    // take its place.
                    networkname.setVisibility(View.GONE);
                    networkNamesContainer.setVisibility(View.GONE);
                    break;
                case ATHENA_CARD:
                    networkname.setVisibility(View.GONE);
                    networkNamesContainer.setVisibility(View.GONE);
                    setAthenaView((HomeViewAthena) hva);
                    break;
                case SWAT_PAUSE:
                    // Any card type not listed in this switch, such as devices or diagnostics,
                    // gets only the generic setup above.
                    setSwatPauseStatus((HomeViewSwatPause) hva);
                    break;
                case SWAT:
                    // The order matters: the extenders subtitle is set first, so that
                    // setupSwatActiveImprovementsIfAvailable can hide it again.
                    setSwatExtendersStatus((HomeViewSwat) hva);
                    setupSwatActiveImprovementsIfAvailable();
                    break;
                case GENIE:
                    setSubtitleText(R.string.str_home_genie_card_subtitle);
                    break;
            }

            // Card elevations and background colors.
            if (enabled) {
                // Card is enabled.
                card.setCardElevation(ViewUtils.convertDpToPixel(6f, ctx));
                // Enabled cards are raised to 6 dp with the enabled background colour.
                card.setCardBackgroundColor(ResourcesCompat.getColor(ctx.getResources(), R.color.card_enable_bg, null));
            } else {
                // Card is disabled.
                card.setCardElevation(ViewUtils.convertDpToPixel((ctx.getResources().getDimension(R.dimen.card_elevation_disabled)), ctx));
                // Disabled cards use the card_elevation_disabled dimension, run through the same
                // dp conversion, with the disabled background colour.
                card.setCardBackgroundColor(ResourcesCompat.getColor(ctx.getResources(), R.color.card_disable_bg, null));
            }

        }

        /**
         * Returns at once when there is no preview, so the quality label and the tip keep their
         * text from the last bind.
         */
        public void setDetails(HomeViewWifiDoctor detail) {
            if (detail.getPreview() == null) {
                return;
            }
            WifiDoctorQualityLevel qualityLevel =
                    new WifiDoctorQualityLevel(detail.getPreview().getQualityLevel());
            // Four quality levels map to label strings. Any other level leaves the label text as
            // it was.
            switch (qualityLevel.getQualityLevel()) {
                case EXCELLENT:
                    qualityLevelLabel.setText(R.string.wifi_doctor_strength_best);
                    break;
                case GOOD:
                    qualityLevelLabel.setText(R.string.wifi_doctor_strength_good);
                    break;
                case POOR:
                    qualityLevelLabel.setText(R.string.wifi_doctor_strength_bad);
                    break;
                case BAD:
                    qualityLevelLabel.setText(R.string.wifi_doctor_strength_worst);
                    break;
                default:
                    break;
            }
            // The tip title comes from WifiDoctorManager by tip type. The tip is hidden when there
            // is no first tip or the title is null or empty.
            WifiDoctorTip firstTip = detail.getPreview().getFirstTip();
            if (firstTip != null) {
                String title = WifiDoctorManager.getTitleStringByType(ctx, firstTip.getType());
                if (title != null && !title.isEmpty()) {
                    setPreviewTipText(title);
                } else {
                    tipPreview.setVisibility(View.GONE);
                }
            } else {
                tipPreview.setVisibility(View.GONE);
            }
        }
        /**
         * Sets the preview tip text
         * @param tipDescription tip description.
         */
        private void setPreviewTipText(String tipDescription) {
            // Builds the tip as the prefix, a space and the description, with only the prefix in
            // bold.
            try {
                String firstTipPrefix = ctx.getResources().getString(R.string.wifi_doctor_home_tip_prefix);
                String tip = firstTipPrefix + " " + tipDescription;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // The bold span covers indices 0 to prefix length minus 1. For example, a
                // 4-character prefix bolds indices 0 to 3, and the space and the description stay
                // regular.
                spannableString.setSpan(boldSpan, 0, firstTipPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipPreview.setText(spannableString);
            } catch (Exception ex) {
                // On any failure, the tip row is hidden rather than left half-styled.
                Log.getStackTraceString(ex);
                tipPreview.setVisibility(View.GONE);
            }
        }

        /**
         * Set all data for automatic tests to the views.
         * @param map the dictionary for retrieving the information for each view.
         */

        public void setIdsForAutomaticTests(Map<HomeViewAbstract.AutomaticTestIdView, String> map) {
            // Sets ids for automatic tests.
            if (map != null) {
                // Each id is applied only when its key is present in the map, and a null map skips
                // everything.
                if (map.get(HomeViewAbstract.AutomaticTestIdView.CARD) != null) {
                    ViewUtils.setInfoForAutomaticTest(card,
                            map.get(HomeViewAbstract.AutomaticTestIdView.CARD));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.SWITCH) != null) {
                    ViewUtils.setInfoForAutomaticTest(mySwitch,
                            map.get(HomeViewAbstract.AutomaticTestIdView.SWITCH));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.SHARE_BUTTON) != null) {
                    ViewUtils.setInfoForAutomaticTest(sharingIcon,
                            map.get(HomeViewAbstract.AutomaticTestIdView.SHARE_BUTTON));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.TITLE) != null) {
                    ViewUtils.setInfoForAutomaticTest(title,
                            map.get(HomeViewAbstract.AutomaticTestIdView.TITLE));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.BAND2_4) != null) {
                    // The BAND2_4 id goes on both the single-line name and the 2.4 GHz band line,
                    // since either may show the 2.4 GHz SSID depending on layout.
                    ViewUtils.setInfoForAutomaticTest(networkname,
                            map.get(HomeViewAbstract.AutomaticTestIdView.BAND2_4));
                    ViewUtils.setInfoForAutomaticTest(networkName24,
                            map.get(HomeViewAbstract.AutomaticTestIdView.BAND2_4));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.BAND5) != null) {
                    ViewUtils.setInfoForAutomaticTest(networkName5,
                            map.get(HomeViewAbstract.AutomaticTestIdView.BAND5));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.TIMER) != null) {
                    ViewUtils.setInfoForAutomaticTest(guestTimer,
                            map.get(HomeViewAbstract.AutomaticTestIdView.TIMER));
                }

                String numberId = map.get(HomeViewAbstract.AutomaticTestIdView.NUMBER);
                if (numberId != null) {
                    // The count badge takes its id through its own setter rather than through
                    // ViewUtils.
                    circularNumber.setIdForAutomaticTest(numberId);
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.BUTTON) != null) {
                    // The BUTTON id is put on the inner button container, not on buttonView, which
                    // takes the click listener.
                    ViewUtils.setInfoForAutomaticTest(buttonContainer,
                            map.get(HomeViewAbstract.AutomaticTestIdView.BUTTON));
                }

                if (map.get(HomeViewAbstract.AutomaticTestIdView.NEW_FEATURE) != null) {
                    ViewUtils.setInfoForAutomaticTest(newFeatureLabel,
                            map.get(HomeViewAbstract.AutomaticTestIdView.NEW_FEATURE));
                }

            }
        }
    }

    /**
     * Stores the list, context and callbacks. The inflater is created from the same context.
     */
    public HomeViewAdapter(Context context, List<HomeViewAbstract> dataList, OnHomeUserActionListener listener,
                           TimerTextView.onTimerFinishCallback onTimerFinishListener, TimerTextView.onTimerFinishCallback onGuestTimerFinishListener) {
        this.myList = dataList;
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.onTimerFinishListener = onTimerFinishListener;
        this.onGuestTimerFinishListener = onGuestTimerFinishListener;
    }

    /**
     * Every card is rebound, because online is part of the enabled state of most cards and of the
     * guest switch.
     */
    public void setOnline(boolean online) {
        this.online = online;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds everything. There are no per-item change
     * notifications.
     */
    public void updateList(List<HomeViewAbstract> dataList) {
        this.myList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * Card data is bound first and the test ids are applied second, each read from the same model
     * at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // Binds the card data.
        holder.setCardData(myList.get(position));
        // Sets ids for automatic tests.
        holder.setIdsForAutomaticTests(myList.get(position).getMapForAutomaticTests());
    }

    /**
     * Every view type inflates the same card layout. It is not attached here, because RecyclerView
     * attaches it itself.
     */
    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Creates the view holder for the card layout.
        View cardView = inflater.inflate(R.layout.home_card_view, parent, false);
        return new HomeViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        // Item count follows whichever list updateList last set.
        return myList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the card type ordinal, so two items of the same card type get the same id.
        return myList.get(position).getCardId().ordinal();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the card type as the view type means RecyclerView reuses a holder only for a card
        // of the same type, even though every type inflates the same layout.
        return myList.get(position).getCardId().ordinal();
    }

}

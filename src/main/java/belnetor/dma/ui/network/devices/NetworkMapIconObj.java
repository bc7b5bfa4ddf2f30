/*
 * Wraps one icon on a network map by finding a NetworkMapCircle inside a given root view and
 * filling in its image and label for a NetworkMapIconType. It keeps a little state (a count, a
 * disabled flag, a click listener, a center point and a map position) so that updateIcon can
 * rebuild the same icon on a new root view. A negative count disables the icon. setupForAnimation
 * hides the circle, label and count so that a later animation can reveal them. The center,
 * container and position must be set before animateView is asked for MoveFromCenterAndFadeIn.
 */
package belnetor.dma.ui.network.devices;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.views.AnimatorUtils;
import belnetor.dma.ui.utils.views.NetworkMapCircle;
import belnetor.dma.ui.utils.views.ViewUtils;

public class NetworkMapIconObj {

    public enum NetworkMapIconType {
        Main_Wifi,
        Guest_Wifi,
        Usb,
        Lan,
        Router,
        Internet,
        Extender,
        Phone
    }

    public enum AnimationType {
        FadeIn,
        FadeInAndScaleUp,
        MoveFromCenterAndFadeIn
    }

    private NetworkMapCircle networkMapCircle;
    private View.OnClickListener listener;
    /**
     * Last count passed to setNumberWithAnimation. A negative value disables the icon, and
     * updateIcon redraws the count badge only when this is above zero.
     */
    private int number;
    private boolean isDisable = false;
    private View container;
    /**
     * The center point, container and positionInMap are read only by the MoveFromCenterAndFadeIn
     * animation. The center and position stay 0 until their setters run.
     */
    private int x_center;
    private int y_center;
    private int positionInMap;
    private View root;
    private Context ctx;

    public NetworkMapIconObj(Context ctx, View root, NetworkMapIconType type){
        this.ctx = ctx;
        this.root = root;
        this.networkMapCircle = root.findViewById(R.id.network_map_circle);
        // The count badge starts hidden and appears only once setNumberWithAnimation shows it.
        this.networkMapCircle.setCircularNumberVisibility(View.INVISIBLE);
        initialize(type);
    }

    /**
     * Derives the disabled state from the count: -1 disables the icon, while 0 or 3 enable it.
     */
    private void setNumber(int number){
        this.number = number;
        setDisable(number < 0);
    }

    /**
     * Builds the AnimatorSet for the chosen style with AnimatorUtils and returns it. FadeIn and
     * FadeInAndScaleUp make the circle and label visible first. MoveFromCenterAndFadeIn leaves
     * visibility to AnimatorUtils and passes it the container, center and map position.
     */
    public AnimatorSet animateView(AnimationType type, Animator.AnimatorListener listener){
        switch (type) {
            case FadeIn:
                this.networkMapCircle.setVisibility(View.VISIBLE);
                this.networkMapCircle.setTextVisibility(View.VISIBLE);
                return new AnimatorUtils().networkMapNodeFadeInAnimation(this, listener);

            case MoveFromCenterAndFadeIn:
                return new AnimatorUtils().networkMapNodeMoveFromCenterAnimations(this.container, this, this.x_center, this.y_center, this.positionInMap, listener);

            case FadeInAndScaleUp:
                this.networkMapCircle.setVisibility(View.VISIBLE);
                this.networkMapCircle.setTextVisibility(View.VISIBLE);
                this.root.setVisibility(View.VISIBLE);
                // Re-applies the stored disabled flag so the enabled look of the circle matches it
                // once the icon is shown again.
                setDisable(this.isDisable);
                return new AnimatorUtils().networkMapNodeFadeInAndScaleUpAnimation(this, listener);
        }

        return null;
    }

    /**
     * Sets the drawable, and for most types the label, from the type. Extender sets no label, so
     * it keeps whatever text the circle already had. Internet hides both the text and the count
     * badge, and Router hides the count badge again.
     */
    public void initialize(NetworkMapIconType type) {
        switch (type) {
            case Main_Wifi:
                setImage(R.drawable.ic_wifi_broadband);
                setIconText(ctx.getString(R.string.network_map_main_wifi_label));
                break;
            case Guest_Wifi:
                setImage(R.drawable.ic_guest_wifi);
                setIconText(ctx.getString(R.string.network_map_guest_wifi_label));
                break;
            case Usb:
                setImage(R.drawable.ic_usb);
                setIconText(ctx.getString(R.string.network_map_usb_label));
                break;
            case Extender:
                setImage(R.drawable.ic_extender);
                break;
            case Lan:
                setImage(R.drawable.ic_wan);
                setIconText(ctx.getString(R.string.network_map_ethernet_label));
                break;
            case Router:
                setImage(R.drawable.ic_router);
                setIconText(ctx.getString(R.string.network_map_router_label));
                this.networkMapCircle.setCircularNumberVisibility(View.INVISIBLE);
                break;
            case Internet:
                setImage(R.drawable.ic_internet_globe_country_blue);
                this.networkMapCircle.setTextVisibility(View.INVISIBLE);
                this.networkMapCircle.setCircularNumberVisibility(View.INVISIBLE);
                break;
            case Phone:
                setImage(R.drawable.ic_landline_or_call_minutes);
                setIconText(ctx.getString(R.string.network_map_phone_lines_label));
                break;
        }
    }

    public void setCenter(int x, int y){
        this.x_center = x;
        this.y_center = y;
    }

    public void setContainer(View container){
        this.container = container;
    }

    public void setDisable(boolean disable){
        this.isDisable = disable;
        this.networkMapCircle.setEnable(!disable);
    }

    public void setIconText(String text){
        this.networkMapCircle.setText(text);
    }

    public void setIdForAutomaticTests(String containerId, String ringId, String textId){
        ViewUtils.setInfoForAutomaticTest(this.root, containerId);
        this.networkMapCircle.setIdsForAutomaticTests(ringId, textId);
    }

    public void setImage(int id){
        // Loads the drawable through ContextCompat with the context from the constructor and
        // passes it to the circle's initialize.
        this.networkMapCircle.initialize(ContextCompat.getDrawable(ctx, id));
    }

    /**
     * Shows the count on the circle first and then stores it, so a negative count also disables
     * the icon.
     */
    public void setNumberWithAnimation(int number, boolean state){
        this.networkMapCircle.setCircularNumberWithAnimation(number, state);
        setNumber(number);
    }

    public void setOnclickListener(View.OnClickListener listener){
        this.listener = listener;
        // Kept in a field so updateIcon can attach the same listener to a replacement root view.
        this.root.setOnClickListener(listener);
    }

    public void setPositionInMap(int positionInMap) {
        this.positionInMap = positionInMap;
    }

    /**
     * Hides the label, the circle and the count badge, ready for one of the fade-in animations.
     */
    public void setupForAnimation(){
        this.networkMapCircle.setTextVisibility(View.INVISIBLE);
        this.networkMapCircle.setVisibility(View.INVISIBLE);
        this.networkMapCircle.setCircularNumberVisibility(View.INVISIBLE);
    }

    public void showText(boolean show) {
        if(show)
            this.networkMapCircle.setTextVisibility(View.VISIBLE);
        else this.networkMapCircle.setTextVisibility(View.INVISIBLE);
    }

    /**
     * Switches to a new root view, looks up its circle again and re-applies the type, count,
     * disabled state and click listener. A positive count is redrawn with the animation flag set
     * to false. Zero or a negative count hides the badge.
     */
    public void updateIcon(View root, NetworkMapIconType type){
        this.root = root;
        this.networkMapCircle = root.findViewById(R.id.network_map_circle);
        initialize(type);
        if(this.number > 0) this.networkMapCircle.setCircularNumberWithAnimation(number, false);
        else this.networkMapCircle.setCircularNumberVisibility(View.INVISIBLE);
        setDisable(this.isDisable);
        setOnclickListener(this.listener);
    }

    public void setIconText(int label) {
        // A positive value is read as a string resource id. Zero or a negative value clears the
        // label to an empty string.
        if(label > 0) setIconText(ctx.getString(label));
        else setIconText("");
    }

    public CircularTextView getCircularNetmapTextView() { return this.networkMapCircle.getCircularNumber(); }

    public NetworkMapCircle getNetworkMapCircle(){
        return this.networkMapCircle;
    }

    public int getNumber() {
        return number;
    }

    public View getRoot() {
        return root;
    }

    public AppCompatTextView getTextView() {
        return this.networkMapCircle.getText();
    }

    public boolean isEnabled() {
        return !this.isDisable;
    }
}

/*
 * Holds the toolbar, status bar, menu, pull-to-refresh and listener settings that one screen asks
 * its host to apply, plus static helpers that turn a TOOLBAR_BACK_ICONS value into a drawable id,
 * a logo flag and a bottom-navigation flag. Every constructor chains into the eleven-argument one.
 * The shorter ones fill the title color with R.color.primary_txt and the toolbar and status bar
 * colors with R.color.primary_bg, and they pass null when no test id is given. Title, title color,
 * icon style, refresh flag, shadow and listener are fixed once built, while menu, toolbar color
 * and status bar color can still be changed through setters.
 */
package belnetor.dma.ui.uicomm;

import com.ixvoza.superconnect.R;

public class FragmentUiConfig {
    /**
     * Title, colors and menu are plain int values; the default constructors put R.color resource
     * ids into the color fields.
     */
    private final int title;
    private final int titleColor;
    private final TOOLBAR_BACK_ICONS toolbarIcon;
    private final boolean refreshLayout;
    private int menu;
    private int toolbarColor;
    private int statusBarColor;
    private final OnUiUserInteractionListener mListener;
    private ToolbarCollapsingConfig toolbarCollapsingConfig;
    private final boolean toolbarShadow;
    private String toolbarTestId;

    /**
     * Default palette with no test id, so getToolbarTestId returns null.
     */
    public FragmentUiConfig(int title, int menu, boolean showShadow, TOOLBAR_BACK_ICONS toolbarIcon, boolean refreshLayout, ToolbarCollapsingConfig toolbarCollapsingConfig, OnUiUserInteractionListener listener) {
        this(title, R.color.primary_txt, R.color.primary_bg, R.color.primary_bg, menu, showShadow, toolbarIcon, refreshLayout, toolbarCollapsingConfig, listener, null);
    }

    public FragmentUiConfig(int title, int menu, boolean showShadow, TOOLBAR_BACK_ICONS toolbarIcon, boolean refreshLayout, ToolbarCollapsingConfig toolbarCollapsingConfig, OnUiUserInteractionListener listener, String toolbarTestId) {
        this(title, R.color.primary_txt, R.color.primary_bg, R.color.primary_bg, menu, showShadow, toolbarIcon, refreshLayout, toolbarCollapsingConfig, listener, toolbarTestId);
    }

    /**
     * Caller-chosen colors, but like the first constructor it leaves the test id null.
     */
    public FragmentUiConfig(int title, int titleColor, int toolbarColor, int statusBarColor, int menu, boolean showShadow, TOOLBAR_BACK_ICONS toolbarIcon, boolean refreshLayout, ToolbarCollapsingConfig toolbarCollapsingConfig, OnUiUserInteractionListener mListener) {
        this(title, titleColor, toolbarColor, statusBarColor, menu, showShadow, toolbarIcon, refreshLayout, toolbarCollapsingConfig, mListener, null);
    }

    public FragmentUiConfig(int title, int titleColor, int toolbarColor, int statusBarColor, int menu, boolean showShadow, TOOLBAR_BACK_ICONS toolbarIcon, boolean refreshLayout, ToolbarCollapsingConfig toolbarCollapsingConfig, OnUiUserInteractionListener listener, String toolbarTestId) {
        this.title = title;
        this.titleColor = titleColor;
        this.toolbarColor = toolbarColor;
        this.statusBarColor = statusBarColor;
        this.menu = menu;
        this.toolbarShadow = showShadow;
        this.toolbarIcon = toolbarIcon;
        this.refreshLayout = refreshLayout;
        this.mListener = listener;
        this.toolbarCollapsingConfig = toolbarCollapsingConfig;
        this.toolbarTestId = toolbarTestId;
    }

    /**
     * Each WITH_NAVBAR or NO_NAVBAR style gets the same drawable as its base style, so those pairs
     * differ only in isBottomNavigationViewHidden. NO_ICON and any unlisted value give 0. A null
     * argument throws NullPointerException, because a switch on a null enum does.
     */
    public static int getToolbarBackIconResource(TOOLBAR_BACK_ICONS toolbar_icons) {
        switch (toolbar_icons) {
            case TOOLBAR_MAIN_ICON:
            case TOOLBAR_MAIN_ICON_NO_NAVBAR:
                return R.drawable.toolbar_home_logo;
            case TOOLBAR_BACK_ICON:
            case TOOLBAR_BACK_ICON_WITH_NAVBAR:
                return R.drawable.ic_menu_back;
            case TOOLBAR_EXIT_ICON:
            case TOOLBAR_EXIT_ICON_WITH_NAVBAR:
                return R.drawable.ic_menu_close;
            case TOOLBAR_WHITE_BACK_ICON:
                return R.drawable.ic_back_arrow_white;
            case NO_ICON:
            default:
                return 0;
        }
    }

    /**
     * True only for TOOLBAR_BACK_ICON, TOOLBAR_EXIT_ICON, TOOLBAR_MAIN_ICON_NO_NAVBAR and NO_ICON.
     * It is false for TOOLBAR_MAIN_ICON, TOOLBAR_WHITE_BACK_ICON and both WITH_NAVBAR styles. It
     * uses == rather than a switch, so a null argument simply gives false.
     */
    public static boolean isBottomNavigationViewHidden(TOOLBAR_BACK_ICONS toolbar_icons) {
        return toolbar_icons == TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON || toolbar_icons == TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON
                || toolbar_icons == TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON_NO_NAVBAR || toolbar_icons == TOOLBAR_BACK_ICONS.NO_ICON;
    }

    /**
     * Only the two main-logo styles turn the logo on; every back, exit and no-icon style turns it
     * off.
     */
    public static boolean isToolbarLogoEnabled(TOOLBAR_BACK_ICONS toolbar_icons) {
        switch (toolbar_icons) {
            case TOOLBAR_MAIN_ICON:
            case TOOLBAR_MAIN_ICON_NO_NAVBAR:
                return true;
            case TOOLBAR_BACK_ICON:
            case TOOLBAR_EXIT_ICON:
            case TOOLBAR_EXIT_ICON_WITH_NAVBAR:
            case TOOLBAR_BACK_ICON_WITH_NAVBAR:
            case TOOLBAR_WHITE_BACK_ICON:
            case NO_ICON:
            default:
                return false;
        }
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public ToolbarCollapsingConfig getToolbarCollapsingConfig() {
        return toolbarCollapsingConfig;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public TOOLBAR_BACK_ICONS getToolbarIcon() {
        return toolbarIcon;
    }

    public int getToolbarMenu() {
        return menu;
    }

    public String getToolbarTestId() {
        return toolbarTestId;
    }

    public int getToolbarTitle() {
        return title;
    }

    public int getToolbarTitleColor() {
        return titleColor;
    }

    public OnUiUserInteractionListener getUserInteractionListener() {
        return mListener;
    }

    public boolean isRefreshPresent() {
        return refreshLayout;
    }

    public boolean isToolbarShadow() {
        return toolbarShadow;
    }

    /**
     * After construction, these three setters are the only way to change a config, and the
     * matching getters return the new value from then on.
     */
    public void setMenu(int res) { menu = res; }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void setToolbarColor(int color) {
        toolbarColor = color;
    }

    /**
     * Styles come in pairs that share one drawable but differ in whether the bottom navigation bar
     * is hidden; for example TOOLBAR_BACK_ICON hides it and TOOLBAR_BACK_ICON_WITH_NAVBAR keeps
     * it.
     */
    public enum TOOLBAR_BACK_ICONS {
        NO_ICON,
        TOOLBAR_MAIN_ICON,
        TOOLBAR_MAIN_ICON_NO_NAVBAR,
        TOOLBAR_BACK_ICON,
        TOOLBAR_WHITE_BACK_ICON,
        TOOLBAR_EXIT_ICON,
        TOOLBAR_EXIT_ICON_WITH_NAVBAR,
        TOOLBAR_BACK_ICON_WITH_NAVBAR,
    }
}

package belnetor.dma.common.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.ui.utils.LinkUtils;

public class CommonFunction {

    public static void openVodafoneStationWebview(Activity activity) {
        openStationWebGui(activity);
    }

    /**
     * Does nothing while the fragment is not attached.
     */
    public static void openVodafoneStationWebview(Fragment fragment) {
        openStationWebGui(fragment.getContext());
    }

    /**
     * Opens the web interface of the router that is the gateway of the current network. Nothing
     * opens when there is no gateway.
     */
    private static void openStationWebGui(Context context) {
        String gateway = NetworkManager.getGatewayIpAddressForTheCurrentSubnet();
        String url = gateway != null ? "http://" + gateway : null;
        LinkUtils.INSTANCE.openWebGuiInWebview(context, url, R.string.str_webgui_webview_title);
    }
}

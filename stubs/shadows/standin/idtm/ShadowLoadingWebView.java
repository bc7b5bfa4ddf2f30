/*
 * Stands in for the page loading of android.webkit.WebView, which Robolectric does not do, for
 * pages of a stand-in server on this machine (loopback addresses only; other URLs are only
 * recorded, as before). The page is fetched over HTTP; each redirect is offered to the
 * WebViewClient's shouldOverrideUrlLoading and followed unless the client takes it; the final
 * page gets onPageStarted and onPageFinished.
 */
package standin.idtm;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    @RealObject
    private WebView realWebView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        load(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        load(url);
    }

    private void load(String url) {
        WebViewClient client = getWebViewClient();
        URL page;
        try {
            page = new URL(url);
        } catch (MalformedURLException notAnAddress) {
            return; // only recorded: no page loads
        }
        try {
            if (client == null || !page.getProtocol().startsWith("http") || !InetAddress.getByName(page.getHost()).isLoopbackAddress()) {
                return;
            }
            for (int hops = 0; hops < 20; hops++) {
                HttpURLConnection connection = (HttpURLConnection) page.openConnection();
                connection.setInstanceFollowRedirects(false);
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (status / 100 != 3 || location == null) {
                    client.onPageStarted(realWebView, page.toString(), null);
                    client.onPageFinished(realWebView, page.toString());
                    return;
                }
                // Resolved as a URI: the app's redirect may have a scheme that URL does not know.
                String next = page.toURI().resolve(location).toString();
                if (client.shouldOverrideUrlLoading(realWebView, next)) {
                    return;
                }
                page = new URL(next);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Stand-in page load failed: " + url, e);
        }
    }
}

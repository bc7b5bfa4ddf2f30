/*
 * Shows one Wi-Fi credential as a page: a title for its band, the network name, the password or an
 * open-network notice, an optional countdown for the guest timeout, and a QR code built in the
 * background. The credential and the timeout arrive in the arguments bundle from newInstance, are
 * read in onCreate, and are then used by onCreateView. onResume requests the QR code until one has
 * loaded, and onPause drops any request still running.
 */
package belnetor.dma.ui.network.wifi.share_credentials;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoza.superconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiCredentials;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class NewSharingCredentialsFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
     
     private WifiCredentials credentialsInfo;
     private String guestWifiTimeout;
     private ProgressBar progressBar;
     private TimerTextView sharingCredTimer;
    private AppCompatImageView qrCodeImage;

    /**
     * Holds the running QR request so onPause can dispose it; qrCodeLoaded stops onResume from
     * requesting again after a success.
     */
    private Disposable disp = null;
     private boolean qrCodeLoaded = false;

     @Nullable
     @Override
     public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          super.onCreateView(inflater, container, savedInstanceState);
          View myView = inflater.inflate(R.layout.sharing_credential_network_info, container, false);

        TextView networkNameTitle = (AppCompatTextView) myView.findViewById(R.id.sharing_credentials_name_title);
        TextView networkNameContent = (AppCompatTextView) myView.findViewById(R.id.sharing_credentials_name_content);
        TextView passwordTextTitle = (AppCompatTextView) myView.findViewById(R.id.sharing_credentials_password_title);
        TextView passwordText = (AppCompatTextView) myView.findViewById(R.id.sharing_credentials_password_content);

          progressBar = myView.findViewById(R.id.sharing_section_progress_waiting);
          qrCodeImage = myView.findViewById(R.id.sharing_section_qrcode_img);

        sharingCredTimer = myView.findViewById(R.id.sharing_credentials_timer);


        networkNameContent.setSelected(true); //to scroll text if it is too long

        // setTimer uses guestWifiTimeout, which onCreate has already read from the arguments
        // before this view is created.
        setTimer();

        String title;
        // For BAND_6 or an unknown type the title is null, and setText(null) leaves the title view
        // empty.
        title = getNetworkNameTitleString(credentialsInfo.getCredentialType());
        networkNameTitle.setText(title);

        networkNameContent.setText(credentialsInfo.getNetworkName());

        // A protected network shows the password under its title; an open one hides the password
        // field and puts a two-line notice in the title view instead.
        if(credentialsInfo.isWifiProtected()){
            passwordTextTitle.setText(R.string.sharing_credentials_password);
            passwordText.setVisibility(View.VISIBLE);
            passwordText.setText(credentialsInfo.getPassword());
        }else{
            String openWifi = getResources().getString(R.string.show_credentials_open_wifi)
                    + "\n" + getResources().getString(R.string.show_credentials_no_password);

            passwordText.setVisibility(View.GONE);
            passwordTextTitle.setText((openWifi));
        }

         ViewUtils.setInfoForAutomaticTest(networkNameContent, "share_wifi_ssid_value_label");
         ViewUtils.setInfoForAutomaticTest(passwordText, "share_wifi_password_value_label");
         ViewUtils.setInfoForAutomaticTest(qrCodeImage, "share_wifi_qr_code_image");

         return myView;
    }
     
     
     public static NewSharingCredentialsFragment newInstance(WifiCredentials creds, String guestWifiTimeout) {
          NewSharingCredentialsFragment sharingFragment = new NewSharingCredentialsFragment();

          // The credential goes in as a Serializable here, while the activity passes its list as
          // Parcelables, so WifiCredentials supports both.
          sharingFragment.setArguments(getFragmentArguments(creds, guestWifiTimeout));

          return sharingFragment;
     }

     private static Bundle getFragmentArguments(WifiCredentials creds, String guestWifiTimeout) {
          Bundle args = new Bundle();
          args.putSerializable("Wifi_credentials", creds);
          args.putString("Wifi_gust_timeout", guestWifiTimeout);
          return args;
     }

    private String getNetworkNameTitleString(int type){
          String title = null;
          switch(type) {
               case CPE_WifiDetails.BAND_2_4:
                    title = getResources().getString(R.string.show_credentials_network_name_24);
                    break;
               case CPE_WifiDetails.BAND_5:
                    title = getResources().getString(R.string.show_credentials_network_name_5);
                    break;
               case CPE_WifiDetails.BAND_6:
                    break;
               case CPE_WifiDetails.BAND_NOT_SPLIT:
               case CPE_WifiDetails.GUEST:
               case CPE_WifiDetails.PREMIUM:
                    title = getResources().getString(R.string.show_credentials_network_name_notsplitted);
                    break;
               default:
                    break;
          }
          return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled here, before onCreateView runs, because the view setup uses both
        // of them.
        if(getArguments() != null) {
            credentialsInfo = (WifiCredentials) getArguments().getSerializable("Wifi_credentials");
            guestWifiTimeout = getArguments().getString("Wifi_gust_timeout");
        }

        SmapiManager.setFragmentName(NewSharingCredentialsFragment.class, "Share wifi credential screen");
    }

     @Override
     public void onPause() {
          // Disposing drops a QR result that would otherwise arrive after the pause; qrCodeLoaded
          // stays false, so the next onResume starts a new request.
          if (disp != null && !disp.isDisposed())
               disp.dispose();

          super.onPause();
     }

     @Override
     public void onResume() {
          super.onResume();

          // Requests again on each resume until a bitmap arrives; a page kept alive offscreen that
          // has already loaded skips this.
          if(!qrCodeLoaded){
               loadQRCode();
          }
     }

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
     }
     
     @Override
     public void onPageSelected(int position) {
          
     }
     
     @Override
     public void onPageScrollStateChanged(int state) {
          
     }

    private void setTimer(){
          // The timer shows only when the feature is on and a timeout was passed; "-1" hides it,
          // and any other string is counted down as seconds in HH:MM:SS form. When the feature is
          // on but the timeout is null, the visibility set by the layout is left unchanged.
          if(AppConfigurator.hasGuestTimeoutFeature()){
               if(guestWifiTimeout != null) {
                    sharingCredTimer.setVisibility(View.VISIBLE);
                    if(!guestWifiTimeout.equals("-1"))
                         sharingCredTimer.startTimerViewNumericTimer(guestWifiTimeout, TimeUtils.TFORMAT.SECONDS, TimerTextView.TimeFormat.HHMMSS);
                    else
                         sharingCredTimer.setVisibility(View.GONE);
               }
          }else{
               sharingCredTimer.setVisibility(View.GONE);
          }
    }

     /**
      * Builds the bitmap on an io thread from the name, password, hidden flag and encryption mode,
      * with its size taken from 144 dp converted to pixels, then applies it on the main thread.
      * Errors are swallowed, which leaves the progress bar visible and qrCodeLoaded false, so the
      * next resume tries again.
      */
     private void loadQRCode() {
          //QRCode
          disp = Observable.fromCallable(() ->
                  ViewUtils.getQrCode(
                          ViewUtils.getQRStringFormat(credentialsInfo.getNetworkName(), credentialsInfo.getPassword(), credentialsInfo.isWifiHidden(), credentialsInfo.getEncryptMode()),
                          getResources(),
                          ViewUtils.convertDpToPixel(144,getResources())))
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe((bitmap) -> {
                      qrCodeImage.setImageBitmap(bitmap);
                      progressBar.setVisibility(View.GONE);

                      qrCodeLoaded = true;
                  }, (error) -> {});
     }
}

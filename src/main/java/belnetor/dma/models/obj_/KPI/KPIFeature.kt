package belnetor.dma.models.obj_.KPI

/**
 * Each event has a fixed KPIFeatureType. No constant here uses ErrorReport, so only Active and
 * Passive are ever produced. A constant's name is what name and valueOf use, so renaming one
 * changes that string. Inserting a constant mid-list shifts the ordinal of every later one;
 * appending at the end keeps existing ordinals.
 */
enum class KPIFeature(val type: KPIFeatureType) {
    //General
    Turn(KPIFeatureType.Active), //turn on/off
    Enter(KPIFeatureType.Passive), // enter the app
    /**
     * Passive here, while SW_Merge_SSID_Improvement_Show_Credentials records the same kind of
     * reveal from the merge popup as Active.
     */
    Show_Credentials(KPIFeatureType.Passive), //when credentials are shown - passive
    Change_Credentials(KPIFeatureType.Active), // Edit Our credentials and Press Save
    Split(KPIFeatureType.Active), // press and turn on splitting option
    Set_Channel(KPIFeatureType.Active), //Select preferred channel and press Save
    Add_New(KPIFeatureType.Active), //Press + Button, select device for blocking and blocking was successful
    /**
     * Passive because only entering edit mode is logged. A completed blocking is logged as Add_New
     * or Block.
     */
    Enter_Edit(KPIFeatureType.Passive), //enter edit mode (no blocking)
    Timer_Value(KPIFeatureType.Active), //Select preferred timer and press Save
    /**
     * Goes with Timer_Value: a Save logs this one when no timer was picked and Timer_Value when
     * one was.
     */
    Timer_Is_Default(KPIFeatureType.Active), //there is no timer option selection and you press Save
    Boost(KPIFeatureType.Active), //press Boost button after blocking
    Block(KPIFeatureType.Active), //Press Block Button after selecting a timer or selecting remove timer
    Tap(KPIFeatureType.Active), //Pressing the device to be blocked from within the list of devices
    Enter_Network_Map(KPIFeatureType.Passive), //enter Network Map Screen
    Enter_Device_List(KPIFeatureType.Passive), //enter Device List Screen
    Enter_Gateway(KPIFeatureType.Passive), //enter My Gateway
    Turn_On_Data_Gathering(KPIFeatureType.Active), //Turn on the data gathering option and press the Save button
    Turn_Remote(KPIFeatureType.Active), //Turn on remote connectivity
    Start(KPIFeatureType.Active), //Press Start Button in the Remote Onboarding Screen, On
    Start_Again(KPIFeatureType.Active), //Press Start Again Button in the Remote Onboarding Screen, On
    Connect(KPIFeatureType.Active), //Press Connect Button in the Remote Requirements Screen - On
    Common_Issues_Pairing_Failed(KPIFeatureType.Active), //Press Common Issues Pairing Failed Button in the Remote Onboarding Screen, On
    /**
     * Call events are Passive because they are observed rather than pressed.
     */
    Incoming_Call(KPIFeatureType.Passive), //Incoming Call, passive
    Outgoing_Call(KPIFeatureType.Passive), //Outgoing Call, passive
    Enter_Contact_List(KPIFeatureType.Passive), // enter contact list
    Enter_Dial_Pad(KPIFeatureType.Passive), // enter Number Pad
    Add_New_Parental_Control(KPIFeatureType.Active), //Click Add New Device, select Device
    Add_New_Time_Lock(KPIFeatureType.Active), //Press Add New Time Lock, picking timer and pressing save button
    Start_Chat(KPIFeatureType.Active), //Click Ask Question
    Change_Vox_Name(KPIFeatureType.Active), //Change the name of Vox and press Save
    /**
     * Counterpart of Change_Vox_Name, for leaving edit mode with nothing saved.
     */
    Enter_Edit_Vox_Name(KPIFeatureType.Passive), //enters edit mode and leave without making any change
    Enter_Change_Credentials(KPIFeatureType.Passive), // enter change vox credential screen
    Generic_Error(KPIFeatureType.Passive), // upon each generic error
    Open_Store_Page(KPIFeatureType.Active), // open the application store page
    Enter_Email(KPIFeatureType.Active), //selects to send additional info via email
    Enter_Share_Info(KPIFeatureType.Active), //selects to send additional info via other application
    Open_Like_Popup(KPIFeatureType.Active), //after pressing like button
    Open_Dislike_Popup(KPIFeatureType.Active), //after pressing dislike button
    Close_Like_Popup(KPIFeatureType.Active), //after pushing done after like
    Close_Dislike_Chat_Popup(KPIFeatureType.Active), //after pushing done to report 'the bot did not understand the question'
    Close_Dislike_Email_Popup(KPIFeatureType.Active), //after pushing done to report 'uninstall/sent to the agent/email/sms' after Open_Dislike_Popup
    Close_Dislike_Give_Feedback_Popup(KPIFeatureType.Active), //after pushing done to report 'did not find expected results' after Open_Dislike_Popup
    Enter_Abroad_Map(KPIFeatureType.Passive),
    Enter_Abroad_List(KPIFeatureType.Passive),

    //onboarding
    SW_Merge_SSID_Improvement_Enter(KPIFeatureType.Passive), //when SSID merging popup is opened
    SW_Merge_SSID_Improvement_Merging(KPIFeatureType.Active), //when Merge button is pressed
    /**
     * The first skip is logged here. A second skip is logged as Discard_NotShowAgain instead.
     */
    SW_Merge_SSID_Improvement_Discard_Later(KPIFeatureType.Active),  // when Skip Merging is pressed once - not an error
    SW_Merge_SSID_Improvement_Discard_NotShowAgain(KPIFeatureType.Active), //when Skip Merging is pressed twice
    SW_Merge_SSID_Improvement_Show_Credentials(KPIFeatureType.Active), //when Show Credentials button is pressed
    SW_Merge_SSID_Improvement_Share_Credentials(KPIFeatureType.Active), //when Share Credentials is pressed
    SW_Merge_SSID_Improvement_Return_To_Dashboard(KPIFeatureType.Active), //When Return To Dashboard Pressed
    SW_Merge_SSID_Improvement_Return_To_Start_Onboarding(KPIFeatureType.Active), //When Return To Start Onboarding Is clicked
    SW_Merge_SSID_Improvement_Go_To_Settings(KPIFeatureType.Active), //When Go To Settings is clicked after failure

    SW_Extender_Pairing_Tutorial_Enter(KPIFeatureType.Passive), //When we open the extender pairing tutorial screen
    Send_Password(KPIFeatureType.Active), //When pressing apply password in the enter password screen
    Try_Again(KPIFeatureType.Active), //When Try Again button is pressed in the Enter Password or Pairing fail screens /learn more
    Pairing_Completed(KPIFeatureType.Active), // When finishing pairing (after Done! Exit Setup is pressed)
    Pairing_Failed(KPIFeatureType.Passive), //when pairing fails in the fail screen
    Enter_Password(KPIFeatureType.Passive), //When entering the password screen
    Enter_Forgot_Password(KPIFeatureType.Passive), //When opening Your password is incorrect screen
    /**
     * Passive although it follows a press, because pairing starts asynchronously.
     */
    Start_Paring(KPIFeatureType.Passive), //when start pairing is pressed (async)

    Onboarding_Open_Webview(KPIFeatureType.Active), // when pressing the Chat button in the onboarding screens
    /**
     * Each discovery outcome below is Passive because it reports a result, not a press.
     */
    Onboarding_Discovery_NoWifi(KPIFeatureType.Passive), //When discovery returns no internet
    Onboarding_Discovery_NoVodafoneWifi(KPIFeatureType.Passive), //When discovery returns no operator internet
    Onboarding_Discovery_VoxNotSupported(KPIFeatureType.Passive), //When discovery returns Vox not supported
    Onboarding_Discovery_RouterNotSupportedOrError(KPIFeatureType.Passive), //When discovery returns an error or router not supported
    Onboarding_Discovery_Success(KPIFeatureType.Passive), //When discovery returns success
    /**
     * Also logged when the flow for finding a MIC code is opened, not only on a discovery result.
     */
    Onboarding_MIC_Code_Needed(KPIFeatureType.Passive), //When discovery returns MIC code needed or the flow of finding a MIC code is open
    Enter_Wifi_Instruction(KPIFeatureType.Active), //When pushing the Wifi Instruction card
    Enter_ScanQRCode(KPIFeatureType.Active), //When pushing the Scan QR Code card
    /**
     * Logged only when the OCR scan succeeds, not on the card press alone.
     */
    Enter_ScanOCR(KPIFeatureType.Active), //When pushing the Scan OCR card and it succeeds
    Enter_WiFiSettings(KPIFeatureType.Active), //When pushing the Wifi Settings card (congrats!)
    /**
     * Warning and timeout popups are Passive because they open without a user action.
     */
    Open_ScanQRCode_PopUp_Warning(KPIFeatureType.Passive), //When warning pop up for QR code opens /learn more
    Open_ScanQRCode_PopUp_Timeout(KPIFeatureType.Passive), //When timeout pop up for QR code opens /learn more
    Open_OCR_PopUp_Warning(KPIFeatureType.Passive), //When warning pop up for OCR code opens
    Open_OCR_PopUp_Timeout(KPIFeatureType.Passive), //When timeout pop up for OCR code opens

    Enter_give_feedback(KPIFeatureType.Active), // when pressing the give feedback button in the rate us screen
    CloseAdvicePopup(KPIFeatureType.Active), //when closing the Advice that can improve your Wi-Fi signal popup
    DismissSuggestion(KPIFeatureType.Active), //when opening the Advice that can improve your Wi-Fi signal popup and pressing dismiss
    GoToAppStore(KPIFeatureType.Active), //when pressing the GO TO APP STORE selection in the update app screen
    /**
     * AppOnline, AppOffline, PhoneConnected and PhoneNotConnected record changes of state, not
     * each check while a state holds.
     */
    AppOnline(KPIFeatureType.Passive), //when the app changes from offline to online
    AppOffline(KPIFeatureType.Passive), //when the app changes from online to offline
    PhoneConnected(KPIFeatureType.Passive), //when the phone connects to vox
    PhoneNotConnected(KPIFeatureType.Passive), //when the phone disconnects from vox
    RemoteFeatureNotAvailable(KPIFeatureType.Passive), //when the remote monitoring feature is not available in the ASC
    MissingRemoteInformation(KPIFeatureType.Passive), //when the app has missing information to work remote
    SetupInternalErrors(KPIFeatureType.Passive), //when the initial remote destination check status is not registered in the ASC
    /**
     * Failures of the 24h check caused by a 401 or by cert_expired have their own constants below.
     */
    GetCpeInfoError(KPIFeatureType.Passive), //when something wrong happens every 24h check
    RemotePairingNotAllowed(KPIFeatureType.Passive), //when remote connection fails because the vox doesn't support this feature
    GetCpeInfoErrorUnauthorized(KPIFeatureType.Passive), //when a 401 error status happens receiving the authorization
    GetCpeInfoErrorCertExpired(KPIFeatureType.Passive), //when cert_expired error is returned by ASC every 24h check
    /**
     * Passive even though the trigger is a press on Erase WiFi parameters.
     */
    PassivePlusAuthenticationPopupOpened(KPIFeatureType.Passive), //when the Erase WiFi parameters is pressed
    OpenLearnMorePassivePlusAuthentication(KPIFeatureType.Active), //when learn more is pressed in the Passive+ authentication
    OpenPassivePlusAuthentication(KPIFeatureType.Active), // when OK was pressed in the passive + popup
    StartPassivePlusAuthentication(KPIFeatureType.Active), //When Authenticate button is pressed in the Enter ID screen
    PassivePlusAuthenticationCompleted(KPIFeatureType.Active), //after Done is pressed in the authentication completed screen

    /**
     * Yes and No are shared across prompts, so the event alone does not say which prompt was
     * answered.
     */
    Yes(KPIFeatureType.Active), // after Approving or switching ssids
    No(KPIFeatureType.Active), // after Disapproving

    SW_Enter_Terms_And_Conditions(KPIFeatureType.Passive), // when Terms and Conditions Screen is opened
    SW_Accept_Terms_And_Conditions(KPIFeatureType.Active), // when Accept Terms and Conditions is clicked

    SW_Enter_Data_Gathering(KPIFeatureType.Passive), // When Data gathering opt in screen is opened
    SW_Detecting_Super_WiFi(KPIFeatureType.Passive), // when Detecting Super WiFi screen is opened

    SW_Router_Pairing(KPIFeatureType.Passive), // when pairing to router screen is opened
    SW_Enter_Press_Router_WPS(KPIFeatureType.Passive), // when Press Router WPS screen is opened
    SW_Router_WPS_Pressed(KPIFeatureType.Active), // when router WPS is Pressed

    SW_Activated(KPIFeatureType.Passive), // when Activated is opened
    SW_Activation_Completed(KPIFeatureType.Active), //When Done is pressed in Activation Completed

    SW_Add_First_Extender(KPIFeatureType.Active), //When Start Adding Extenders is pressed in the Enter Add Extender screen
    SW_Enter_Find_Best_Location(KPIFeatureType.Active), //When Find Best Location is pressed in EnterAddExtender screen
    SW_Start_Best_Location_Scanner(KPIFeatureType.Active), //When Start Best Location Scanner is pressed in the find best location screen
    /**
     * The scanner result is logged as one of these two, depending on whether it returned extender
     * to extender or extender to router.
     */
    SW_Start_Extender_To_Extender_Pairing(KPIFeatureType.Passive), //when the scanner returns extender to extender
    SW_Start_Extender_To_Router_Pairing(KPIFeatureType.Passive), //when the scanner returns extender to router
    SW_Extender_Connect_To_Power(KPIFeatureType.Active), //When the user presses the Connect to Power button in the scanner success screen
    SW_Extender_Flashing_Amber(KPIFeatureType.Active), //When the I see the amber light Is pressed in the scanner success screen

    SW_Authentication_Success(KPIFeatureType.Passive), //when Router Authentication is successful
    SW_Authentication_Failed(KPIFeatureType.Passive), //when Router Authentication is failed

    SW_Enter_Manually_Press_Router_WPS(KPIFeatureType.Passive), //when the manual screen with the router WPS looping is opened
    SW_Manually_Router_WPS_Pressed(KPIFeatureType.Active), // when the manual router WPS Is pressed

    SW_Enter_Manually_Press_Extender_WPS(KPIFeatureType.Passive), //when the manual screen with the extender WPS looping is opened
    SW_Manually_Extender_WPS_Pressed(KPIFeatureType.Active), // when the manual extender WPS Is pressed

    SW_Enter_To_Press_New_Extender_WPS(KPIFeatureType.Passive), //Press the new extenders WPS button screen
    /**
     * Active although no button in the app is pressed; the reply to the WPS is what is logged.
     */
    SW_New_Extender_WPS_Pressed(KPIFeatureType.Active), //when the Superwifi looks for a new Superwifi replies to their WPS

    SW_Enter_To_Closest_Extender_WPS(KPIFeatureType.Passive), //Press closest extenders WPS button screen
    SW_Closest_Extender_WPS_Pressed(KPIFeatureType.Active), // when the user presses the closest extender's wps button

    SW_Enter_To_Waiting_For_New_Extender_Pairing(KPIFeatureType.Passive), // when Waiting for the super wifi to pair is opened
    /**
     * Passive because the pairing result is observed, not pressed.
     */
    SW_Extender_Paired(KPIFeatureType.Passive), // when Superwifi is paired

    SW_Enter_To_Assign_New_Extender_Name(KPIFeatureType.Passive), //When assign new extender name screen is opened
    SW_New_Extender_Name_Assigned(KPIFeatureType.Active), //when a new extender name is assigned

    SW_Enter_To_New_Extender_Successfully_Added(KPIFeatureType.Passive), //when New extender is added successfully is opened
    SW_End_Extender_Pairing_Process(KPIFeatureType.Active), //when the end pairing process Is pressed
    SW_Add_Another_Extender(KPIFeatureType.Active), //when a user wants to add another extender

    SW_Enter_To_Not_Optimal_Position(KPIFeatureType.Passive), //when not in optimal position
    SW_Enter_To_Position_Tips(KPIFeatureType.Passive), //when position tips are opened
    SW_Retry_Extender_Pairing(KPIFeatureType.Active), // when retrying an extender pairing
    /**
     * One event covers the yellow or red indicator screens and the not-found screen alike.
     */
    SW_Extender_Pairing_Error(KPIFeatureType.Passive), // when the extender has a yellow/red I or not found screen


    /**
     * This is logged whenever the MQTT connection drops. SW_MQTT_Disconnected is logged only when
     * the onboarding receives the disconnect.
     */
    SW_Connection_Lost(KPIFeatureType.Passive), //When the connection to MQTT is lost
    SW_No_WiFi_Connection_During_Activation(KPIFeatureType.Passive), // when No WiFi connection screen is opened
    SW_Start_Manually_Connection_Button_Pressed(KPIFeatureType.Active), //when Start Manually Connection Button Is Pressed in the "No WiFi connection" screen
    SW_Position_Tips_Button_Pressed(KPIFeatureType.Active), // when Position Tips Button Is Pressed in "the extender is not in optimal position" Screen
    SW_Proceed_To_Extender_Added_Button_Pressed(KPIFeatureType.Active), // when Proceed to Extender Added Button Successfully Is Pressed

    SW_Choose_Extender(KPIFeatureType.Active), // when selecting an extender in scanner failure warning
    SW_Enter_Choose_Extender(KPIFeatureType.Active), // when choose extender screen is opened
    SW_Cant_Find_Extender(KPIFeatureType.Active), // when I'Can't find my extender button Is pressed in the choose extender screen

    SW_First_Authentication_Failed(KPIFeatureType.Passive), // when First Authentication is failed
    SW_First_Authentication_Success(KPIFeatureType.Passive), // when First Authentication is Successful

    /**
     * Passive even though it follows the Start press.
     */
    SW_Authentication_Start(KPIFeatureType.Passive), // after Start is pressed in the router authentication screen
    SW_MQTT_Connected(KPIFeatureType.Passive), //After the connection returns to vox and onboarding starts
    SW_MQTT_Disconnected(KPIFeatureType.Passive), //After the onboarding receives MQTT disconnected

    Enter_Insert_MIC_Code_Webview(KPIFeatureType.Active), // when Enter your MIC Code is opened
    Enter_Find_MIC_Code_Instructions(KPIFeatureType.Active), // when Where to find the MIC Code is opened
    Enter_MIC_Code_Common_Issues(KPIFeatureType.Active), // when MIC Code Common issues is opened
    MIC_Code_Activation_Finished(KPIFeatureType.Active), // when MIC Code Activation Is finished successfully

    Enter_Router_Firmware_Update(KPIFeatureType.Passive), //when screen for router firmware update opens
    /**
     * Active whether closing is done with the button or by an implicit swipe.
     */
    Close_Router_Firmware_Update(KPIFeatureType.Active), //when screen for router firmware update closes (presses button or implicit swipe)

    Enter_VFIDLogin(KPIFeatureType.Active), //when the ID login screen is entered
    Onboarding_Login_Needed(KPIFeatureType.Passive), //when the ID login screen is needed for onboarding

    /**
     * One event covers chat, WhatsApp and Google Meet; the channel is not part of the constant.
     */
    Diagnostic_Additional_Support(KPIFeatureType.Active), //when support is requested via chat, whatsapp or google meet
    Diagnostic_Self_Serve(KPIFeatureType.Active), //after the resolved issue dialog disappears

    Created_New_Certificate(KPIFeatureType.Passive), // when a new certificate for the app and vox was generated

    // OTT Onboarding
    Phoenix_Lite_OTT_Enter_Master_Extender_Installed_Confirmation(KPIFeatureType.Passive),
    Phoenix_Lite_OTT_Master_Extender_Already_Setup_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Master_Extender_Not_Connected_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_Enter_Start_Swat_Activation(KPIFeatureType.Passive),
    Phoenix_Lite_Start_Swat_Activation_Continue_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Dont_Have_Master_Extender_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Enter_Master_Extender_Hardware_Tutorial(KPIFeatureType.Passive),
    Phoenix_Lite_OTT_Master_Extender_Hardware_Tutorial_Completed_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Set_Ssid_And_Password_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Skip_Set_Ssid_And_Password_Button_Pressed(KPIFeatureType.Active),
    Phoenix_Lite_OTT_Enter_Almost_Done(KPIFeatureType.Passive),
    Phoenix_Lite_OTT_Setup_Set_Ssid_And_Password_Completed(KPIFeatureType.Passive),

    //SW Integrated and OTT
    SW_Start_Integrated(KPIFeatureType.Active),
    SW_Start_OTT(KPIFeatureType.Active),

    //not in local network popup
    SW_Enter_Not_In_Local_Network(KPIFeatureType.Passive),
    SW_Learn_More(KPIFeatureType.Active),

    //purchased service
    SW_Enter_Confirm_Purchased_Service(KPIFeatureType.Passive),
    SW_Confirm_Purchased_Service_Button_Pressed(KPIFeatureType.Active),


    //pre activation
    SW_Enter_Pre_Activation_Tutorial(KPIFeatureType.Passive),
    SW_Pre_Activation_Tutorial_Continue(KPIFeatureType.Active),

    SW_Enter_Pre_Activation_Activate(KPIFeatureType.Passive),
    SW_Pre_Activation_Control_Mode_Active(KPIFeatureType.Passive),
    SW_Pre_Activation_Control_Mode_Switch_Failed(KPIFeatureType.Passive),
    SW_Pre_Activation_Did_Not_Find_An_Extender(KPIFeatureType.Passive),

    SW_Enter_Pre_Activation_Setup(KPIFeatureType.Passive),
    SW_Enter_Pre_Activation_Activation_Failed(KPIFeatureType.Passive),
    SW_Pre_Activation_Setup_Try_Again(KPIFeatureType.Active),
    SW_Pre_Activation_Cancel_Onboarding(KPIFeatureType.Active),

    SW_Enter_Pre_Activation_Press_Wps_On_Router(KPIFeatureType.Passive),
    SW_Pre_Activation_Router_Wps_Confirm(KPIFeatureType.Active),
    SW_Enter_Pre_Activation_Activation_Success(KPIFeatureType.Passive),
    SW_Pre_Activation_Activation_Success_Continue(KPIFeatureType.Active),

    /**
     * Both record a popup opening; the type follows the mode in the name, not the
     * screen-versus-press rule.
     */
    SWPassivePlusNotInLocalNetworkPopupOpened(KPIFeatureType.Passive),
    SWActiveNotInLocalNetworkPopupOpened(KPIFeatureType.Active)
}

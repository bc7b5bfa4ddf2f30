package belnetor.dma.core.conf;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONException;
import org.json.JSONObject;

import belnetor.dma.models.obj_.swat.SWATTenant;

/**
 * Manages secure configurations.
 */
public class SecureConfigurationsManager implements Serializable {

    /**
     * The constant reference to this singleton
     */
    private static volatile SecureConfigurationsManager instance;

    /**
     * The configuration
     */
    private JSONObject configuration = null;

    /**
     * Constructor
     */
    private SecureConfigurationsManager() {
        // Prevent from the reflection api.
        if (instance != null) {
            // A second construction, such as one forced through reflection, fails here before any
            // decryption starts, so getInstance() stays the only way to obtain the object.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            // Load configurations from assets
            loadSecureConfigurationsFromAssets();
        }
    }

    /**
     * Decrypts configuration file based on it's InputStream
     * @param inputStream The InputSource
     * @return decrypted JSON string
     * @throws Exception if the decryption process fails for any reason
     */
    private String decrypt(InputStream inputStream) throws Exception {

        // Decrypted chunks are appended in read order, because CBC output for each block depends
        // on the previous ciphertext block and the stream must be fed strictly in sequence.
        ByteArrayOutputStream returnString = new ByteArrayOutputStream();

        // The IV must be exactly 16 bytes, the AES block size, and must equal the one used to
        // encrypt the asset; a different IV garbles the first decrypted block.
        byte[] ivkey = {0x60, 0x55, 0x73, 0x5F, 0x2A, 0x75, 0x08, 0x3E, 0x35, 0x14, 0x2A, 0x31, 0x73, 0x63, 0x25, 0x06};

        // PKCS5 padding keeps the ciphertext a multiple of 16 bytes and doFinal strips the 1 to 16
        // padding bytes; e.g. a 100-byte JSON text is stored as 112 bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

        // The key is derived anew on every call; its 32 bytes select AES-256.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(generateKey(), "AES"), new IvParameterSpec(ivkey));

        int size;
        byte[] buffer = new byte[1024];
        byte[] output;
        // Each pass feeds at most 1024 bytes; read returns -1 at the end of the stream, which ends
        // the loop.
        try {
            while ((size = inputStream.read(buffer)) > 0) {
                // update may return null or fewer bytes than it was given, because the cipher holds
                // back the last block until doFinal to remove padding; e.g. 1024 bytes in may yield
                // 1008 out.
                if ((output = cipher.update(buffer, 0, size)) != null) {
                    returnString.write(output);
                }
            }
            try {
                // doFinal emits the held-back last block without its padding, so leaving it out would
                // cut off the end of the JSON.
                if ((output = cipher.doFinal()) != null) {
                    returnString.write(output);
                }
            } catch (IllegalBlockSizeException | BadPaddingException ignored) {
                // A wrong key or IV, or a truncated file, typically surfaces here as a padding or
                // block-size error; it is rethrown as a plain Exception, which the loader swallows,
                // leaving the configuration null.
                throw new Exception();
            }
        } finally {
            inputStream.close();
        }

        return new String(returnString.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Generates a byte array to use as key
     * @return generated key
     */
    private byte[] generateKey() {
        // PBKDF2 with HMAC-SHA256 as the pseudo-random function.
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        // Password, salt and the 1000 iterations must all match the values used when the asset was
        // encrypted; changing any of them yields a different key, and every getter then returns
        // null.
        generator.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes("PLACEHOLDER_PASSWORD".toCharArray()), "PLACEHOLDER_SALT".getBytes(StandardCharsets.UTF_8), 1000);
        // The size is given in bits: 256 bits give a 32-byte key, which makes the cipher AES-256.
        return ((KeyParameter) generator.generateDerivedMacParameters(256)).getKey();
    }

    /**
     * Method to get the {@link #instance} though lazy initialization.
     *
     * @return the single instance of this class
     */
    public static SecureConfigurationsManager getInstance() {
        // Lazy initialization
        if (instance == null) {
            // Locking on the class lets concurrent first callers create at most one instance; the
            // second null check catches a thread that waited on the lock while another one created
            // it.
            synchronized (SecureConfigurationsManager.class) {
                if (instance == null) {
                    // Construction decrypts and parses the asset, so the first call does file I/O
                    // and key derivation. A failed load is not retried, because the instance is
                    // kept even without a configuration.
                    instance = new SecureConfigurationsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the configurations from INTERNAL SECURE ASSETS.
     */
    private void loadSecureConfigurationsFromAssets() {
        // AppConfigurator must already hold the application context when getInstance() is first
        // called.
        AssetManager am = AppConfigurator.getAppContext().getAssets();
        try {
            // Any failure here, whether a missing asset, failed decryption or invalid JSON, leaves
            // configuration null.
            String json = decrypt(am.open("dma_configuration.crypto"));
            configuration = new JSONObject(json);
        } catch (Exception ignored) {
        }
    }

    /**
     * Getter method for "accessibility_preferences_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getAccessibilityPreferencesUrl() {
        // Null means the asset could not be loaded; every getter answers that case with null
        // instead of throwing.
        if (configuration == null) {
            return null;
        }

        try {
            // Values are grouped per build opco: the top-level object named by
            // AppConfigurator.getBuildOpcoToString() holds the keys. A missing opco object or key
            // throws JSONException and yields null.
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("accessibility_preferences_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "add_contract_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getAddContractUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("add_contract_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "app_terms_and_conditions_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getAppTermsAndConditionsUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("app_terms_and_conditions_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "athena_chat_url_prod".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getAthenaChatUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            // The key carries the _prod suffix, so this getter reads the production entry whatever
            // the build; the same holds for the bills and chat getters.
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("athena_chat_url_prod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "bills_url_prod".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getBillsUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("bills_url_prod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "get_master_extender_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getBuyAMasterExtenderUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("get_master_extender_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "get_extender_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getBuyAnExtenderUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("get_extender_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "chat_url_prod".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getChatUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("chat_url_prod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "customer_support_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getCustomerSupportUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("customer_support_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "diagnostic_self_serve_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getDiagnosticSelfServeUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("diagnostic_self_serve_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "faq_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getFAQsUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("faq_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "redirect_uri_preprod".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getIdtmPreprodRedirectUri() {
        if (configuration == null) {
            return null;
        }

        try {
            // Preprod and prod redirect URIs are chosen by which method is called, not by the
            // build.
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("redirect_uri_preprod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "redirect_uri_prod".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getIdtmProdRedirectUri() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("redirect_uri_prod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "app_impressum_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getImpressumUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("app_impressum_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "CONFIG_LOCO_KEY".
     *
     * @return the value of the top-level parameter
     */
    public String getLocoKey() {
        if (configuration == null) {
            return null;
        }

        try {
            // Read from the top level rather than from an opco object, so the value is shared by
            // all opco builds; the same holds for the request URL.
            return configuration.getString("CONFIG_LOCO_KEY");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "CONFIG_LOCO_REQUEST_URL".
     *
     * @return the value of the top-level parameter
     */
    public String getLocoRequestUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getString("CONFIG_LOCO_REQUEST_URL");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "mic_code_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getMicCodeUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("mic_code_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "mylink_hostname_prod".
     *
     * @return the value of the parameter inside the "Backends" object
     */
    public String getMyLinkHostname() {
        if (configuration == null) {
            return null;
        }

        try {
            // Read from the shared "Backends" object rather than per opco; this getter catches any
            // Exception, not only JSONException.
            return configuration.getJSONObject("Backends").getString("mylink_hostname_prod");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Getter method for "privacy_statement_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getPrivacyStatementUrlUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("privacy_statement_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "speedtest_url".
     *
     * @return the value of the parameter for the current opco build, formatted with the language
     */
    public String getSpeedTestUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            // The stored value is a format pattern. Its placeholder receives "de" for a German
            // default locale and "en" for every other language, e.g. "speed/%s" becomes "speed/de"
            // or "speed/en".
            return String.format(configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("speedtest_url"), (Locale.getDefault().getLanguage().equals("de") ? "de" : "en"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "tobi_support_availability_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getSupportAvailabilityUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("tobi_support_availability_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_pre_activation_support_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getSwatPreActivationSupportUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("swat_pre_activation_support_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_privacy_statement_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getSwatPrivacyUrl() {

        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("swat_privacy_statement_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_credentials". This includes credentials for router of all opco.
     *
     * @param clientId     key of the client id
     * @param clientSecret key of the client secret
     * @param redirectUri  key of the redirect uri
     * @return tenant of client
     */
    public SWATTenant getSwatTenantValue(String clientId, String clientSecret, String redirectUri) {

        if (configuration == null) {
            return null;
        }

        try {
            // The arguments are key names inside "swat_credentials", not values; all three keys
            // must be present, or the whole result is null.
            JSONObject jsonObject = configuration.getJSONObject("Swat").getJSONObject("swat_credentials");
            String clientIdValue = jsonObject.getString(clientId);
            String clientSecretValue = jsonObject.getString(clientSecret);
            String redirectUriValue = jsonObject.getString(redirectUri);
            // SWATTenant takes the values in the order redirect URI, client secret, client ID,
            // which is the reverse of this method's parameters.
            return new SWATTenant(redirectUriValue, clientSecretValue, clientIdValue);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_credentials". With {@code opco}
     *
     * @param clientId     key of the client id
     * @param clientSecret key of the client secret
     * @param redirectUri  key of the redirect uri
     * @param opco         key of the opco object
     * @return tenant of client
     */

    public SWATTenant getSwatTenantValueOpco(String clientId, String clientSecret, String redirectUri, String opco) {

        if (configuration == null) {
            return null;
        }

        try {
            // Same lookup one level deeper, inside the object named by opco.
            JSONObject jsonObject = configuration.getJSONObject("Swat").getJSONObject("swat_credentials").getJSONObject(opco);
            String clientIdValue = jsonObject.getString(clientId);
            String clientSecretValue = jsonObject.getString(clientSecret);
            String redirectUriValue = jsonObject.getString(redirectUri);
            return new SWATTenant(redirectUriValue, clientSecretValue, clientIdValue);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_credentials". With specific {@code opco} and {@code router}.
     *
     * @param clientId     key of the client id
     * @param clientSecret key of the client secret
     * @param redirectUri  key of the redirect uri
     * @param opco         key of the opco object
     * @param router       key of the router object
     * @return tenant of client
     */
    public SWATTenant getSwatTenantValueOpcoAndRouter(String clientId, String clientSecret, String redirectUri, String opco, String router) {

        if (configuration == null) {
            return null;
        }

        try {
            // Two levels deeper, first opco and then router; a missing object at any level yields
            // null.
            JSONObject jsonObject = configuration.getJSONObject("Swat").getJSONObject("swat_credentials").getJSONObject(opco).getJSONObject(router);
            final String clientIdValue = jsonObject.getString(clientId);
            final String clientSecretValue = jsonObject.getString(clientSecret);
            final String redirectUriValue = jsonObject.getString(redirectUri);
            return new SWATTenant(redirectUriValue, clientSecretValue, clientIdValue);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "swat_terms_and_conditions_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getSwatTermsAndConditionsUrl() {

        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("swat_terms_and_conditions_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "tobi_community_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getTOBiCommunityUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("tobi_community_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "tobi_support_page_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getTOBiSupportUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("tobi_support_page_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "tobi_whatsapp_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getTOBiWhatsappUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("tobi_whatsapp_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "tobi_wifi_doctor_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getTOBiWiFiDoctorUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("tobi_wifi_doctor_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "user_review_chat_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getUserReviewChatUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("user_review_chat_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for "securenet_url".
     *
     * @return the value of the parameter for the current opco build
     */
    public String getVRSUrl() {
        if (configuration == null) {
            return null;
        }

        try {
            return configuration.getJSONObject(AppConfigurator.getBuildOpcoToString()).getString("securenet_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Getter method for the phone number to buy an extender for the easybox.
     *
     * @return the fixed phone number
     */
    public String getBuyAnExtenderForEasyboxPhoneNumber() {
        // Fixed value, independent of the loaded configuration, so it is returned even when
        // configuration is null.
        return "08005550100";
    }

    /**
     * Returns the whole configuration as a String value.
     *
     * @return the configuration as a JSON string, or null if it wasn't loaded
     */
    public String getSecureConfigurations() {
        if (configuration != null) {
            // The string holds the full decrypted contents, including every entry under
            // "swat_credentials".
            return configuration.toString();
        }
        return null;
    }
}

/*
 * Runs library initialisation as an RxJava Observable. start stores the client id and redirect URL
 * in fields and subscribes the caller's observer. subscribe then does the work on an io thread,
 * and results are delivered on the Android main thread. Inside subscribe, the shared semaphore is
 * taken and the inputs and network are checked. A fresh registration is made when needed, then the
 * redirect URL is saved and the client settings are fetched and stored. Each failure reaches the
 * observer as an IDTMException subclass, and the permit is released on every path once it was
 * acquired. environment must be injected before the first subscribe, which reads it first.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.ixvoza.idtmlib.exceptions.AuthClientIdEmptyException;
import com.ixvoza.idtmlib.exceptions.IDTMException;
import com.ixvoza.idtmlib.exceptions.IdtmInProgressException;
import com.ixvoza.idtmlib.exceptions.IdtmServerException;
import com.ixvoza.idtmlib.exceptions.IdtmTemporaryIssueException;
import com.ixvoza.idtmlib.exceptions.NoNetworkConnectionException;
import com.ixvoza.idtmlib.exceptions.SecureStorageException;
import com.ixvoza.idtmlib.exceptions.TimeOutRetriableException;
import com.ixvoza.idtmlib.lib.network.BadStatusCodeException;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.network.JwtHelper;
import com.ixvoza.idtmlib.lib.network.Response;
import com.ixvoza.idtmlib.lib.network.models.SymmetricKey;
import com.ixvoza.idtmlib.lib.network.models.bodies.JwtBody;
import com.ixvoza.idtmlib.lib.network.models.responses.JwtResponse;
import com.ixvoza.idtmlib.lib.network.models.responses.RegisterResponse;
import com.ixvoza.idtmlib.lib.network.models.responses.SetupResponse;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.basic.AesException;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.storage.basic.Rsa;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;
import com.ixvoza.idtmlib.lib.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.crypto.SecretKey;

/**
 * Initialises the library for a client: registers this SDK instance with the server unless it is
 * already registered for that client, stores the redirect URL of the app, and fetches the
 * client's settings. Emits true once, then completes; errors are IDTMExceptions.
 */
public class InitializeObservable implements ObservableOnSubscribe<Boolean> {

    /**
     * Set by InitializeObservable_MembersInjector after construction.
     */
    Environment environment;

    private final Context context;
    private final Printer printer;
    private final Preferences preferences;
    private final Gson gson;
    private final DataCrypt dataCrypt;
    private final IdtmApi idtmApi;
    private final Semaphore idtmSemaphore;
    private final Observable<Boolean> observable;
    /**
     * Set by start just before each subscription and read by subscribe on the io thread; they hold
     * the values of the latest start call.
     */
    private String clientId;
    private String redirectUrl;

    public InitializeObservable(Context context, Printer printer, Preferences preferences, Gson gson, DataCrypt dataCrypt,
                                IdtmApi idtmApi, Smapi smapi, Semaphore idtmSemaphore) {
        this.context = context;
        this.printer = printer;
        this.preferences = preferences;
        this.gson = gson;
        this.dataCrypt = dataCrypt;
        this.idtmApi = idtmApi;
        this.idtmSemaphore = idtmSemaphore;
        // Work on an io thread, results on the main thread, as for authentication.
        observable = Observable.create(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call subscribes the same cold observable again, so every call runs subscribe afresh
     * with the values it has just stored.
     */
    public void start(String clientId, String redirectUrl, Observer<Boolean> observer) {
        printer.i("start InitializeObservable");
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        observable.subscribe(observer);
    }

    /**
     * Shares the semaphore with authentication, so the two never run at the same time.
     */
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        printer.i("Starting initialize against ", environment.getApiUrl());
        // tryAcquire does not block, so a second run fails at once instead of waiting. The throw
        // comes before the try, so the finally block never releases a permit that this run did not
        // take.
        if (!idtmSemaphore.tryAcquire()) {
            throw new IdtmInProgressException();
        }
        try {
            if (TextUtils.isEmpty(clientId)) {
                throw new AuthClientIdEmptyException();
            }
            // The ID Gateway sends the login result to this URL; without it no login could end.
            if (TextUtils.isEmpty(redirectUrl)) {
                throw new IDTMException("IDTM init: redirect URL is empty");
            }
            if (!Device.checkNetworkConnection(context)) {
                throw new NoNetworkConnectionException("IDTM init: Internet connection issue: No network found");
            }
            // Registration happens when the stored client id is anything other than clientId (for
            // example, stored "a" against a new "b") or when no sdk id is stored; otherwise the
            // earlier registration is reused.
            if (!clientId.equals(dataCrypt.getString("client_id")) || TextUtils.isEmpty(dataCrypt.getString("sdk_id"))) {
                // A registration for another client goes, with its tokens; only the reference id stays.
                String referenceId = preferences.getString("reference_id");
                preferences.clearAllPreferences();
                // A random UUID is made only when no reference id was stored; register then sends
                // this value to the server in its claims.
                preferences.set("reference_id", referenceId == null ? UUID.randomUUID().toString() : referenceId);
                register();
            }
            // This is stored on every initialise, even without a new registration, so a changed
            // redirect URL takes effect on the next run.
            dataCrypt.set("id_gateway_redirect_url", redirectUrl);
            fetchClientDetails();
            printer.i("Initialize done");
            emitter.onNext(true);
            emitter.onComplete();
        } catch (IDTMException e) {
            // IDTMExceptions thrown above pass through unchanged. This clause comes first so that
            // the catch-all Exception clause below does not wrap them again.
            throw e;
        } catch (BadStatusCodeException e) {
            int code = e.getResponse().getResponseCode();
            printer.e("Initialize: server answered ", code);
            // A 5xx status, such as 503, is reported as temporary along with the server's error
            // text. Any other non-2xx status, such as 404, becomes IdtmServerException carrying
            // only the code.
            if (code >= 500 && code < 600) {
                throw new IdtmTemporaryIssueException("IDTM init: Server temporary issue " + e.getResponse().getResponseErrorBodyString());
            }
            throw new IdtmServerException("IDTM init: Unexpected response code from server: " + code);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it must be caught before the
            // IOException clause to be reported as retriable rather than as a network failure.
            throw new TimeOutRetriableException();
        } catch (IOException e) {
            throw new NoNetworkConnectionException("IDTM init: Internet issue: " + e.getMessage());
        } catch (AesException e) {
            // Failures of the encrypted store while reading or writing are reported as storage
            // problems rather than server ones.
            throw new SecureStorageException("IDTM init: Keys Encryption Issue : " + e.getMessage());
        } catch (Exception e) {
            // Anything else ends here, such as a JOSE parse or decrypt failure in register; it is
            // logged and reported as a server error.
            printer.e("Initialize failed ", e);
            throw new IdtmServerException("IDTM init: " + e);
        } finally {
            idtmSemaphore.release();
        }
    }

    /**
     * Sends a new RSA public key (as a JWK, in a JWS signed with its private key) with the
     * reference id; the answer is a JWE for that key carrying the sdk id and the server key.
     */
    private void register() throws Exception {
        printer.i("Registering SDK instance");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 2048-bit pair is made for each registration. Its private key exists only inside
        // this method and serves both to sign the request and to decrypt the answer.
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // LinkedHashMap keeps the JWK members in insertion order when Gson serialises the claims.
        Map<String, String> jwk = new LinkedHashMap<>();
        jwk.put("kty", "RSA");
        jwk.put("kid", Rsa.getKeyId(publicKey));
        jwk.put("n", Rsa.getBase64Modulus(publicKey));
        jwk.put("e", Rsa.getBase64Exponent(publicKey));
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("referenceId", preferences.getString("reference_id"));
        claims.put("deviceOSVersion", Device.getOSVersion());
        claims.put("publicKey", jwk);
        // The JWS header carries the same kid as the JWK inside the payload, so the header and the
        // payload name the same key.
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(jwk.get("kid")).build(),
                new Payload(gson.toJson(claims)));
        jws.sign(new RSASSASigner(keyPair.getPrivate()));

        JwtResponse response = Response.retrieve(JwtResponse.class, idtmApi.register(clientId, new JwtBody(jws.serialize())));
        // The answer's data is parsed as a JWE and decrypted with the private key made above. A
        // malformed JWE, or one not made for this key, throws and ends in subscribe's catch-all
        // clause.
        JWEObject jwe = JWEObject.parse(response.getData());
        jwe.decrypt(new RSADecrypter(keyPair.getPrivate()));
        RegisterResponse registration = gson.fromJson(jwe.getPayload().toString(), RegisterResponse.class);
        SymmetricKey key = registration == null ? null : registration.getSymmetricKey();
        // An empty or unparsable payload fails here before anything is stored; for example, Gson
        // returns null for an empty string.
        if (key == null || !key.isValid() || TextUtils.isEmpty(registration.getSdkId())) {
            throw new IdtmServerException("IDTM init: registration answer without sdk id or key");
        }
        // These values are written only after the answer is checked. A failed registration
        // therefore leaves no new client id, and the next initialise registers again.
        dataCrypt.set("client_id", clientId);
        dataCrypt.set("sdk_id", registration.getSdkId());
        dataCrypt.set("server_symmetric_key", key.getK());
    }

    /**
     * Stores the client's settings, which the login reads: certificate hashes (with the day they
     * were fetched), scope and acr values.
     */
    private void fetchClientDetails() throws Exception {
        // This runs after any registration, so it reads either the sdk id and server key that
        // register has just stored or those of the earlier registration.
        String sdkId = dataCrypt.getString("sdk_id");
        SecretKey serverKey = dataCrypt.loadServerSymmetricKey();
        JwtResponse response = Response.retrieve(JwtResponse.class,
                idtmApi.getClientDetails(JwtHelper.aesEncrypt(serverKey, sdkId), clientId, sdkId));
        // Unlike register's JWE, this answer's data is AES-decrypted with the shared server key
        // before Gson parses it.
        SetupResponse setup = gson.fromJson(JwtHelper.aesDecrypt(serverKey, response.getData()), SetupResponse.class);
        // The list is stored as a JSON array string, which CertificatePinnerWebViewClient reads
        // back as String[]; a missing list stores null.
        dataCrypt.set("cert_pinning_hashes", setup.getCertificates() == null ? null : gson.toJson(setup.getCertificates()));
        dataCrypt.set("new_hashes_stored_date", Utils.formatDay(System.currentTimeMillis()));
        dataCrypt.set("id_gateway_scope", setup.getScope());
        dataCrypt.set("id_gateway_mobile_acr_values", setup.getMobileAcrValues());
        dataCrypt.set("id_gateway_wifi_acr_values", setup.getWifiAcrValues());
    }
}

// Robolectric shadow standing in for the Android-keystore part of Tink's AndroidKeysetManager.Builder (tink-android):
// Robolectric has no "AndroidKeyStore", so no master key wraps the keyset. Tink then keeps the keyset unwrapped in
// the shared preferences, as it does on devices whose keystore is unusable; the keyset and its AEAD stay real.
package com.google.crypto.tink.integration.android;

import com.google.crypto.tink.Aead;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.crypto.tink.integration.android.AndroidKeysetManager$Builder")
public class ShadowAndroidKeysetManagerBuilder {

    @Implementation
    protected Aead readOrGenerateNewMasterKey() {
        return null;
    }
}

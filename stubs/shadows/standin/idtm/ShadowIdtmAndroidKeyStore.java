/*
 * Stands in for the Android Keystore behind com.ixvoza.idtmlib's AndroidKeyStore, which has no
 * implementation on the JVM: each alias gets an AES-256 key on first use, kept in memory for the
 * life of the test process, as the keystore keeps it for the life of the install.
 */
package standin.idtm;

import com.ixvoza.idtmlib.lib.storage.basic.AndroidKeyStore;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidKeyStore.class)
public class ShadowIdtmAndroidKeyStore {

    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    @Implementation
    protected static synchronized SecretKey getAesKey(String alias) throws NoSuchAlgorithmException {
        SecretKey key = KEYS.get(alias);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            KEYS.put(alias, key);
        }
        return key;
    }
}

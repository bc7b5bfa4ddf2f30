package belnetor.dma.core.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.function.Function;

import belnetor.dma.core.conf.AppConfigurator;

/**
 * Holds the app secret: 64 random bytes made on first use and kept in the app's private storage,
 * so it stays the same for the life of the install. It keys the encrypted database and protects
 * the client certificates.
 */
public class SecureUtil {

    private static final String SECRET_FILE = "app_secret";
    private static final int SECRET_LENGTH = 64;

    /**
     * Runs the block with the app secret and returns its result.
     */
    public static synchronized <T> T runWithAppSecret(Function<byte[], T> block) {
        return block.apply(getAppSecret(AppConfigurator.getAppContext()));
    }

    private static byte[] getAppSecret(Context context) {
        File file = new File(context.getNoBackupFilesDir(), SECRET_FILE);
        byte[] secret = new byte[SECRET_LENGTH];
        try {
            if (file.length() == SECRET_LENGTH) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(secret);
                }
            } else {
                new SecureRandom().nextBytes(secret);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(secret);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("App secret not available", e);
        }
        return secret;
    }
}

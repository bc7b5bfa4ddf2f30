package belnetor.dma.core.smart_at_home_migration;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;

/**
 * Maps each KeyGeneratorAlgorithm to a PKCS5S2ParametersGenerator built over the matching Bouncy Castle
 * digest.
 */
class PBEParametersGeneratorFactory {

    /**
     * Generates a PBEParametersGenerator class instance from a certain specified Key Generator Algorithm.
     *
     * @param algorithm The algorithm to be used as a source Digest for the PBEParametersGenerator class instance.
     * @return A PBEParametersGenerator class instance from the inputted algorithm, null if no match is found.
     */
    public static PBEParametersGenerator generate(KeyGeneratorAlgorithm algorithm) {
        // A null algorithm throws NullPointerException. Any constant not listed returns null,
        // which callers must check.
        switch (algorithm) {
            case SHA1:
                return new PKCS5S2ParametersGenerator(new SHA1Digest());
            case SHA224:
                return new PKCS5S2ParametersGenerator(new SHA224Digest());
            case SHA256:
                return new PKCS5S2ParametersGenerator(new SHA256Digest());
            case SHA384:
                return new PKCS5S2ParametersGenerator(new SHA384Digest());
            case SHA512:
                return new PKCS5S2ParametersGenerator(new SHA512Digest());
            default:
                return null;
        }
    }
}

/*
 * Derives key bytes from a KeyGeneraratorConfiguration, using a Bouncy Castle password-based
 * generator chosen by the configured algorithm.
 */
package belnetor.dma.core.smart_at_home_migration;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public class KeyGenerator {

	private KeyGeneraratorConfiguration configuration;
	
	public KeyGenerator(KeyGeneraratorConfiguration configuration) {
		this.configuration = configuration;
	}
	
	public byte[] generateKey() {

		PBEParametersGenerator generator = PBEParametersGeneratorFactory.generate(this.configuration.getAlgorithm());
    	
		generator.init(
    			this.configuration.getSeed(), 
    			this.configuration.getSalt(), 
    			this.configuration.getIterations()
    	);

		// The key length is passed to Bouncy Castle as a key size in bits, so a key length of 256
		// yields a 32-byte key.
		KeyParameter parameter = (KeyParameter) generator.generateDerivedParameters(this.configuration.getKeyLength());
    	
		return parameter.getKey();
	}

}

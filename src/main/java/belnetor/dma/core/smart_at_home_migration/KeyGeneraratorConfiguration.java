/*
 * Holds the inputs for password-based key derivation: seed, salt, iteration count, key length and
 * algorithm. The constructor stores each value as passed, and the getters return those same
 * references. There are no setters.
 */
package belnetor.dma.core.smart_at_home_migration;

public class KeyGeneraratorConfiguration {

	private byte[] seed;
	
	private int iterations;
	
	private byte[] salt;
	
	private int keyLength;
	
	private KeyGeneratorAlgorithm algorithm;
	
	public KeyGeneraratorConfiguration(byte[] seed, int iterations, byte[] salt, int keyLength, KeyGeneratorAlgorithm algorithm) {
		this.seed = seed;
		this.iterations = iterations;
		this.salt = salt;
		this.keyLength = keyLength;
		this.algorithm = algorithm;
	}

	public KeyGeneratorAlgorithm getAlgorithm() {
		return this.algorithm;
	}

	public int getIterations() {
		return this.iterations;
	}

	public int getKeyLength() {
		return this.keyLength;
	}

	public byte[] getSalt() {
		return this.salt;
	}

	public byte[] getSeed() {
		return this.seed;
	}
}

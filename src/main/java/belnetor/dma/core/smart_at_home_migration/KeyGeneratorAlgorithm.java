/*
 * Hash digests a configuration can select for key derivation.
 */
package belnetor.dma.core.smart_at_home_migration;

public enum KeyGeneratorAlgorithm {

	SHA1,
	SHA224,
	SHA256,
	SHA384,
	SHA512;
	
}

/*
 * Declares an empty public class with no fields or methods.
 */
package belnetor.dma.core.smart_at_home_migration;

public class X509CertificateGenerator {
}

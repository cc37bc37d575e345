/*
 * Finds the CA certificate that issued and signed a given certificate. The constructor groups the
 * CAs by subject name. findByIssuerAndSignature takes the group matching the certificate's issuer
 * and returns the first member whose public key verifies the signature.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

class CaCertificateIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    /**
     * Certificates indexed by issuer. Keys to this map are the subject of the certificate,
     * which equals the issuer of the child those certificates.
     */
    private val certificatesByIssuer: Map<X500Principal, Set<X509Certificate>>

    init {
        val result: MutableMap<X500Principal, MutableSet<X509Certificate>> = LinkedHashMap()
        for (caCert in caCerts) {
            val subject = caCert.subjectX500Principal
            // Several CAs may share one subject, so each subject keeps a set in insertion order.
            result.getOrPut(subject) { LinkedHashSet() }.add(caCert)
        }
        certificatesByIssuer = result
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        val issuerCaCerts = certificatesByIssuer[issuer] ?: return null

        for (issuerCaCert in issuerCaCerts) {
            try {
                // verify throws when the key does not match the signature, so any exception moves
                // on to the next candidate.
                cert.verify(issuerCaCert.publicKey)
                return issuerCaCert
            } catch (_: Exception) {
                // Try the next certificate.
            }
        }
        return null
    }

    /**
     * Map and set equality ignore order, so indexes built from the same certificates in any order
     * are equal.
     */
    override fun equals(other: Any?): Boolean = other === this || other is CaCertificateIndex && other.certificatesByIssuer == this.certificatesByIssuer

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}

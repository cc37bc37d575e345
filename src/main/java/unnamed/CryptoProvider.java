/*
 * Single factory method for getting JCA engine objects by name, with one implementation each for
 * Cipher, KeyAgreement, KeyFactory, KeyPairGenerator, Mac, MessageDigest and Signature. Each
 * implementation narrows the Object return type to its own engine class. A non-null Provider is
 * used directly; null falls back to the standard search through installed providers in preference
 * order. A caller can therefore hold one CryptoProvider per engine type and pick the provider at
 * call time.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public interface CryptoProvider {
    /**
     * Both checked exceptions are declared so that CipherFactory can throw NoSuchPaddingException;
     * the other implementations throw only NoSuchAlgorithmException.
     */
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;

    public static class CipherFactory implements CryptoProvider {
        @Override
        public Cipher getInstance(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
            // Null means the first installed provider that supports the transformation is used.
            if (provider == null) {
                // The transformation has the algorithm/mode/padding form, or the algorithm alone;
                // the Cipher still needs init before use.
                return Cipher.getInstance(transformation);
            }
            return Cipher.getInstance(transformation, provider);
        }
    }

    public static class KeyAgreementFactory implements CryptoProvider {
        @Override
        public KeyAgreement getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // The returned KeyAgreement must be initialized with a private key before any doPhase
            // call.
            if (provider == null) {
                return KeyAgreement.getInstance(algorithm);
            }
            return KeyAgreement.getInstance(algorithm, provider);
        }
    }

    public static class KeyFactoryFactory implements CryptoProvider {
        @Override
        public KeyFactory getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // The returned KeyFactory converts between key specifications and key objects and
            // needs no initialization.
            if (provider == null) {
                return KeyFactory.getInstance(algorithm);
            }
            return KeyFactory.getInstance(algorithm, provider);
        }
    }

    public static class KeyPairGeneratorFactory implements CryptoProvider {
        @Override
        public KeyPairGenerator getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // If it is never initialized, the generator uses the provider's default key size and
            // parameters.
            if (provider == null) {
                return KeyPairGenerator.getInstance(algorithm);
            }
            return KeyPairGenerator.getInstance(algorithm, provider);
        }
    }

    public static class MacFactory implements CryptoProvider {
        @Override
        public Mac getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // The returned Mac must be initialized with a key before update or doFinal.
            if (provider == null) {
                return Mac.getInstance(algorithm);
            }
            return Mac.getInstance(algorithm, provider);
        }
    }

    public static class MessageDigestFactory implements CryptoProvider {
        @Override
        public MessageDigest getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // The returned digest needs no key and can be updated straight away.
            if (provider == null) {
                return MessageDigest.getInstance(algorithm);
            }
            return MessageDigest.getInstance(algorithm, provider);
        }
    }

    public static class SignatureFactory implements CryptoProvider {
        @Override
        public Signature getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            // The returned Signature needs initSign or initVerify before any data is processed.
            if (provider == null) {
                return Signature.getInstance(algorithm);
            }
            return Signature.getInstance(algorithm, provider);
        }
    }
}

/*
 * A test security provider registered under the name "AndroidKeyStore": the key store type maps to
 * Store and the AES key generator maps to Generator. Both share the static KEYS map, so a key made
 * by Generator can later be read back from Store by its alias. Generator must be initialised with
 * a KeyGenParameterSpec before generating, because that spec is the only source of the alias.
 */
package app.account.contact;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's "AndroidKeyStore", which Robolectric does not have: AES keys made by its key
 * generator are kept under their alias, in memory, for the fingerprint check's cipher.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Static, so keys outlive any single Store or Generator instance; an entry stays until
     * engineDeleteEntry removes it or the same alias is stored again.
     */
    static final Map<String, SecretKey> KEYS = new HashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", 1.0, "the device's key store");
        // The JCA creates these classes by reflection from the names given here, which is why both
        // are public static nested classes with no-arg constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** The key store: the generated keys by alias. */
    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * The cast means a key that is not a SecretKey throws ClassCastException.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Store and load do nothing, so loading with a null stream only marks the store loaded,
         * and keys never leave memory.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** The AES key generator: a new random key under the alias of its spec. */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type fails this cast with ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }
        /**
         * Neither this nor the init at 62 touches alias, so an alias set earlier stays in place.
         */
        @Override protected void engineInit(int keysize, SecureRandom random) { }
        @Override protected SecretKey engineGenerateKey() {
            // Always 16 bytes, a 128-bit AES key, whatever key size was requested.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Replaces any earlier key held under the same alias.
            KEYS.put(alias, key);
            return key;
        }
    }
}

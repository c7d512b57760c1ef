package platform;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * Stand-in for the device's system certificate store ("AndroidCAStore" KeyStore), which the Android
 * platform provides and a JVM host doesn't: a read-only view of this machine's trusted CA
 * certificates (the JDK's cacerts). Registered as a security provider by the test JVM's
 * java.security settings (src/test/resources/java.security).
 */
public final class AndroidCAStore extends Provider {

    public AndroidCAStore() {
        super("AndroidCAStore", "1.0", "System CA certificates of the host");
        put("KeyStore.AndroidCAStore", Store.class.getName());
    }

    public static final class Store extends KeyStoreSpi {
        private KeyStore trusted;

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            try {
                Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                try (InputStream in = new FileInputStream(cacerts.toFile())) {
                    trusted.load(in, null);
                }
            } catch (Exception e) {
                throw new IllegalStateException("no system certificates", e);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            try {
                return trusted.aliases();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            try {
                return trusted.getCertificate(alias);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return engineGetCertificate(alias) != null;
        }

        @Override
        public int engineSize() {
            try {
                return trusted.size();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("read-only");
        }
    }
}

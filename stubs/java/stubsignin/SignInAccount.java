// Stand-in support (no real counterpart): the one account that the stand-ins of the Facebook SDK,
// Google sign-in and Firebase Auth sign in, read from the class-path resource
// signin-account.properties (keys id, name, email, token).
package stubsignin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SignInAccount {
    private static Properties settings;

    private SignInAccount() {
    }

    public static synchronized String get(String key) {
        if (settings == null) {
            Properties p = new Properties();
            try (InputStream in = SignInAccount.class.getResourceAsStream("/signin-account.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            settings = p;
        }
        return settings.getProperty(key);
    }
}

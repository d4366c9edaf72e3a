/*
 * Part of the server replacement (see Backend): sends every http and https URL that the app opens to
 * the same path on the address in the system property "stubs.backend" (host:port on this machine).
 */
package stubs;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class Redirect {
    static final String ADDRESS = "stubs.backend";
    private static final String INSTALLED = "stubs.redirect.installed";

    private Redirect() {
    }

    /**
     * Points the app at address. The factory is JVM-wide while classes are loaded again in each
     * Robolectric sandbox, so whether it is installed, and where it points, live in System properties.
     */
    static void install(String address) throws MalformedURLException {
        System.setProperty(ADDRESS, address);
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        // Made before the factory, so that it and the URLs built on it keep the JDK's own handler.
        URL base = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return new URL(base, "//" + System.getProperty(ADDRESS) + u.getFile()).openConnection();
                    }
                });
        System.setProperty(INSTALLED, "true");
    }
}

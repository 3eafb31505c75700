/*
 * ensureStarted is synchronized, so callers on several threads get the same server, and a failed
 * start is rethrown as IllegalStateException. The system properties are written again on every
 * call, so each test class starts with them pointing at the current server.
 */
package standin;

import java.io.IOException;

/** Starts the stand-in server once per class loader and points the app's server settings at it. */
public class StandIn {
    private static StandInServer server;

    public static synchronized StandInServer ensureStarted() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String url = server.url();
        for (String name : new String[] {"content.server", "account.server", "overlay.server", "overlay.test.server",
                "ad.update.server", "account.sdk.server"}) {
            System.setProperty(name, url);
        }
        System.setProperty("picture.url", url + "/picture/%s.png");
        System.setProperty("ad.server", url + "/");
        return server;
    }
}

/*
 * Runs ConfigFetchTask against ConfigServer, which serves one JSON file per package from a folder
 * and is reached through JVM proxy properties. serve, stop and body are shared with PushTest and
 * MainScreenTest. One test checks what a launch stores in AppConfig. The other checks which
 * responses are cached and when the cache is replayed.
 */
package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbenex.auto.screen.on.off.a.AppConfig;
import com.calbenex.auto.screen.on.off.a.ConfigFetchTask;
import com.calbenex.auto.screen.on.off.a.ConfigListener;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends BehindPackageCheck {
    /**
     * Relative to the working directory; each file there is named after a package plus ".json".
     */
    static final Path SERVED = Paths.get("stubs/configserver");
    private HttpServer server;

    /** Starts the config server replacement and points the JVM's HTTP proxy at it. */
    static HttpServer serve(Path folder) throws IOException {
        // Port 0 lets the system pick a free port. The proxy properties send plain http URLs, such
        // as api.example, to this server.
        HttpServer server = ConfigServer.start(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Stops the server, if any, and clears the proxy settings. */
    static void stop(HttpServer server) {
        if (server != null) {
            server.stop(0);
        }
        // Cleared even with no server, so later tests connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @After
    public void stopServer() {
        stop(server);
    }

    static String body(String pac) throws IOException {
        return new String(Files.readAllBytes(SERVED.resolve(pac + ".json")), StandardCharsets.UTF_8);
    }

    @Test
    public void launchFetchesTheConfigIntoAppConfig() throws Exception {
        server = serve(SERVED);
        launch(null);

        // The "null" string default differs from a stored value, so waitFor ends only once a
        // config has been saved.
        waitFor(() -> !AppConfig.loadString("config", "null").equals("null"));
        assertEquals(body("com.example.clock"), AppConfig.loadString("config", null));
        assertEquals("2", AppConfig.loadString("version", null));
        assertEquals("ca-app-pub-banner", AppConfig.loadString("admobB", null));
        assertEquals("ca-app-pub-interstitial", AppConfig.loadString("admobI", null));
    }

    private String fetch(String pac) throws InterruptedException {
        // A one-slot array lets the anonymous listener store a result, since locals it captures
        // must be effectively final.
        String[] heard = new String[1];
        new ConfigFetchTask(RuntimeEnvironment.getApplication(), "http://api.example/app-config/index.php?pac=" + pac,
                new ConfigListener() {
                    @Override
                    public void onSuccess(String response) {
                        heard[0] = response;
                    }

                    @Override
                    public void onError(String error) {
                        heard[0] = error;
                    }
                }).execute();
        waitFor(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void fetchCachesSuccessOnlyAndReplaysTheCacheWhenTheServerIsGone() throws Exception {
        Path folder = Files.createTempDirectory("config");
        Files.write(folder.resolve("com.example.clock.json"), body("com.example.clock").getBytes(StandardCharsets.UTF_8));
        // The second file has "success" replaced by "closed" and a different banner id, to test a
        // response that must not be cached.
        Files.write(folder.resolve("closed.json"), body("com.example.clock")
                .replace("success", "closed").replace("ca-app-pub-banner", "closed-banner").getBytes(StandardCharsets.UTF_8));
        server = serve(folder);
        // The proxy now points at a closed port, so the listener gets the ConnectException text.
        server.stop(0);

        assertTrue(fetch("com.example.clock").startsWith("java.net.ConnectException"));

        server = serve(folder);
        // A successful reply is reported as "success" and cached as the raw body.
        assertEquals("success", fetch("com.example.clock"));
        assertEquals(body("com.example.clock"), AppConfig.loadString("config", null));

        // A non-success reply reports "failed" and leaves the cached config and admobB as they
        // were.
        assertEquals("failed", fetch("closed"));
        assertEquals("ca-app-pub-banner", AppConfig.loadString("admobB", null));
        assertEquals(body("com.example.clock"), AppConfig.loadString("config", null));

        server.stop(0);
        // With the server gone, the fetch still reports "success" by replaying the cached config.
        assertEquals("success", fetch("com.example.clock"));
        assertEquals("ca-app-pub-banner", AppConfig.loadString("admobB", null));
    }
}

package com.talvitro.locsay;

import android.os.Looper;

import com.talvitro.locsay.server.Server;
import com.talvitro.locsay.server.Store;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement before each test and stops it after, always on the same loopback port: common.ApiConfig
 * keeps the base URL (System property "locsay.server") that it read when its class was loaded. Robolectric creates the
 * application before it applies rules, so tests extend {@link Base}, whose @BeforeClass sets the property first.
 */
public class ServerRule extends ExternalResource {
    private static final int PORT = port();
    private Server server;

    /** The port named by "locsay.server" if set (so every sandbox shares it), else a free one, set now. */
    private static int port() {
        String url = System.getProperty("locsay.server", "");
        if (url.startsWith("http://127.0.0.1:")) return Integer.parseInt(url.substring(17));
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("locsay.server", "http://127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void before() throws Exception {
        server = Server.start(PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    /** Idles the main looper, where the app's HTTP answers are posted, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The base of the tests that use the server. */
    public abstract static class Base {
        @Rule
        public final ServerRule server = new ServerRule();

        @BeforeClass
        public static void pointAppAtServer() {
            System.setProperty("locsay.server", "http://127.0.0.1:" + PORT);
        }
    }
}

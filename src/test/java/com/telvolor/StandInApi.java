package com.telvolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvolor.main.model.SplashModel;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Runs the API stand-in (stubs/api/server.py) on a free local port and points the app at it
 * through the "telvolor.api.host" property. The server lives once per JVM; its port and process
 * are kept in system properties, which every Robolectric class loader shares.
 */
public final class StandInApi {

    private static final String HOST = "telvolor.api.host";
    private static final String PID = "telvolor.api.pid";

    private StandInApi() {
    }

    public static void start() {
        if (System.getProperty(PID) != null) {
            return;
        }
        try {
            int port = Integer.getInteger("telvolor.api.port", 0);
            if (port == 0) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                System.setProperty("telvolor.api.port", String.valueOf(port));
                System.setProperty(HOST, "http://127.0.0.1:" + port + "/");
            }
            Process process = new ProcessBuilder("python3", "stubs/api/server.py", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            System.setProperty(PID, String.valueOf(process.pid()));
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int tries = 0; tries < 100; tries++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException notYet) {
                    Thread.sleep(50);
                }
            }
            throw new IllegalStateException("API stand-in did not start");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, so that requests fail as with no connection; start() brings it back. */
    public static void stop() {
        start();
        ProcessHandle.of(Long.parseLong(System.getProperty(PID))).ifPresent(process -> {
            process.destroy();
            process.onExit().join();
        });
        System.clearProperty(PID);
    }

    /** Runs the main looper until the condition holds, for requests answered on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Fills the database from the stand-in as the first launch does. */
    public static void loadInitialData() {
        start();
        AtomicBoolean done = new AtomicBoolean();
        new SplashModel(Robolectric.buildActivity(SplashScreen.class).create().get())
                .getInitialData(hasCompleted -> done.set(hasCompleted));
        await(done::get);
    }
}

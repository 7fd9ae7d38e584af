/*
 * Wires a test run to a local backend server. start() hooks System.out so the server's printed SMS
 * codes and toast lines are captured, starts the seeded server and publishes its base URL in
 * system properties that the app reads; stop() clears those properties and then shuts the server
 * down. The static fields lastSmsCode and TOASTS hold what the hooked stream captures, and tests
 * read them. logIn and waitFor both rest on runUntil, which pumps the Robolectric main looper and
 * advances its clock so that replies handed to the main thread get delivered.
 */
package com.minevo.doudou.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import base.app.config.AppCredentials;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.xchat_android_core.auth.AuthModel;

import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in for a test class or the start command (call from @BeforeClass, inside the
 * sandbox, so it shares the IM stand-in with the app), and running the app's main looper while the
 * server answers on OkHttp's threads.
 */
public final class BackendStandIn {

    /**
     * Group 1 captures the digits after the last colon, so a line ending in "for X: 4821" yields
     * 4821; find() is used, so the text may sit anywhere in the line.
     */
    private static final Pattern SMS = Pattern.compile("backend stub sms code for \\S+: (\\d+)");
    /**
     * Written by the hooked stream on whatever thread prints and read by tests on another thread,
     * hence volatile; each match overwrites the previous code.
     */
    private static volatile String lastSmsCode;
    /** Each toast the phones printed that they saw, for the tests to read off. */
    public static final List<String> TOASTS = new ArrayList<>();

    private BackendStandIn() {
    }

    /** Starts the seeded server on a free loopback port and points the app's next start (server and file addresses) at it. */
    public static BackendServer start() throws Exception {
        // The server prints each SMS code it sends (to a phone that is not there); a person reads it off.
        System.setOut(new PrintStream(System.out, true) {
            // Only println(String) is overridden, so text printed with print or the other println
            // overloads passes through unchecked.
            @Override
            public void println(String line) {
                Matcher sms = SMS.matcher(line);
                if (sms.find()) {
                    lastSmsCode = sms.group(1);
                }
                // The prefix is cut off so TOASTS holds just the toast text; the whole line is
                // still forwarded below.
                if (line != null && line.startsWith("---- toast: ")) {
                    TOASTS.add(line.substring("---- toast: ".length()));
                }
                // Forwards to the original stream, which was wrapped with autoflush on, so output
                // still reaches the console.
                super.println(line);
            }
        });
        // Port 0 leaves the choice of port to the server; the seed file path is resolved against
        // the JVM's working directory.
        BackendServer backend = BackendServer.start(0, new File("../../stubs/com/minevo/backendstub/seed.json"));
        System.setProperty(XChatApplication.BACKEND_URL_KEY, backend.getBaseUrl());
        // Uploaded files are read back from the storage stand-in, which is the same server.
        System.setProperty(AppCredentials.FILE_URL_KEY, backend.getBaseUrl());
        return backend;
    }

    public static void stop(BackendServer backend) {
        // The properties are cleared before the server stops, so an app start after this point
        // does not aim at a server that is going away.
        System.clearProperty(XChatApplication.BACKEND_URL_KEY);
        System.clearProperty(AppCredentials.FILE_URL_KEY);
        backend.stop();
    }

    /** The last SMS code the server sent, or null. */
    public static String lastSmsCode() {
        return lastSmsCode;
    }

    /** Logs in through AuthModel; the result (a message or a Throwable), once it came. */
    public static Object logIn(String phone, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error both land in the same reference, so whichever arrives first ends the
        // wait; if neither comes within 10 s, the method returns null.
        AuthModel.get().login(phone, password).subscribe(result::set, result::set);
        // Pumping the main looper is what lets a reply delivered through the main thread reach the
        // subscriber.
        runUntil(() -> result.get() != null, 10000);
        return result.get();
    }

    /** Runs the looper until the condition holds, 10 s at most, and asserts that it does. */
    public static void waitFor(BooleanSupplier condition) {
        runUntil(condition, 10000);
        // runUntil returns quietly on timeout, so the condition is checked once more here to turn
        // a timeout into a test failure.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the main looper in bounded steps (a screen whose endless animation always has a frame
     * due, such as a room's empty king seat, must not hold it) with 50 ms on its clock each, while
     * real time passes, until the condition holds or the time is over.
     */
    public static void runUntil(BooleanSupplier condition, long millis) {
        // The deadline is in real time, not looper time: with the 20 ms sleep in each round, a
        // 10000 ms limit allows at most about 500 rounds, which moves the looper clock by up to
        // about 25 s.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // At most 500 tasks run per round, so a task that keeps reposting itself cannot stop
            // the loop from re-checking the condition and the deadline.
            for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Advancing the shadow clock releases delayed tasks and animation frames that would
            // otherwise never come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            try {
                // The real sleep gives the server's threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}

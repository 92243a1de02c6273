package com.renvoto.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the consultation tests: the seeded user, and a wait that runs the main looper while the
 * backend and the chat sockets answer on their own threads.
 */
public abstract class ConsultTestBase extends AppTest {

    protected static final String PHONE = "13800000001";
    /** The seeded body part whose doctor (7, free) answers the patient's questions. */
    protected static final int BODYPART = 11;

    /**
     * Android gives every installed app a native library directory; Robolectric leaves
     * ApplicationInfo.nativeLibraryDir null, and SoLoader, which Fresco.initialize starts (the
     * consultation screens call it), fails with a NullPointerException in ApplicationSoSource
     * without one.
     */
    @Before
    public void giveTheAppANativeLibraryDirectory() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (a minute at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package com.renvoto.patient;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/**
 * Base of the consultation tests: the seeded user and body part, and the native library directory
 * Fresco needs.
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
}

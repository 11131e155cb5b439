/*
 * Robolectric test of LibrariesUtils.initLocation. The first call copies libGCloudVoice.so from
 * the assets into the files dir and loads it. A second call loads the existing copy without
 * copying it again.
 */
package com.veltevio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import helpers.Loop;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibrariesUtilsTest {
    /**
     * A library counts as loaded when its absolute path appears in /proc/self/maps, the process's
     * memory-mapping list.
     */
    private static boolean loaded(File library) throws Exception {
        return new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains(library.getAbsolutePath());
    }

    @Test
    public void firstCallCopiesAndLoadsSecondLoadsTheCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File library = new File(context.getFilesDir(), "libGCloudVoice.so");
        LibrariesUtils.initLocation(context);
        // The first load is awaited because it may complete after initLocation returns; the second
        // call is checked at once.
        Loop.until(() -> {
            try {
                return loaded(library);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        try (InputStream asset = context.getAssets().open("libGCloudVoice.so")) {
            // The copy must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(library.toPath()));
        }
        long copied = library.lastModified();
        LibrariesUtils.initLocation(context);
        assertTrue(loaded(library));
        // An unchanged modification time shows the second call did not rewrite the file.
        assertTrue(copied == library.lastModified());
    }
}

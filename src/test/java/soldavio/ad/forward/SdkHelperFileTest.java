/*
 * Saves UTF-8 text through SdkHelper's internal-file methods and reads it back. It then writes the
 * same bytes straight to external storage and reads them through readExternalFile. The text is
 * long enough that multibyte characters cross the reader's chunk boundaries, so a reader that
 * decoded each chunk on its own would break characters.
 */
package soldavio.ad.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The SDK's saved files (activation, device id, register report) read back whole, in the app's space and outside it. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperFileTest {

    @Test
    public void textReadsBackWholeAcrossChunks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String text = "存档".repeat(300); // 1800 bytes: characters straddle the 512-byte chunks
        // saveInternalFile reports success with true.
        assertTrue(SdkHelper.saveInternalFile(app, "notes.txt", text));
        assertEquals(text, SdkHelper.readInternalFile(app, "notes.txt"));

        // External reading needs the storage mounted and the read permission granted, so both are
        // set up before the read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File external = new File(Environment.getExternalStorageDirectory(), "soldavio/notes.txt");
        external.getParentFile().mkdirs();
        // The test writes this file itself, so only the read path of the external code is
        // exercised.
        Files.write(external.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, SdkHelper.readExternalFile(app, "soldavio/notes.txt"));
    }
}

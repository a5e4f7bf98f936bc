/*
 * Calls the statically imported m and m$1 with fixed platform values under Robolectric and checks
 * each outcome through public APIs. The checks cover a job trigger's Uri and flags, an audio focus
 * gain surviving a rebuild, a nested directory, BitmapFactory.Options fields, the recorded
 * permission request code, and a class loader's parent.
 */
package androidx.tracing;

import static androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0.m;
import static androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0.m$1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.*;
import android.app.job.*;
import android.graphics.*;
import android.media.*;
import android.net.*;

import com.canhub.cropper.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.nio.*;
import java.nio.file.*;
import java.nio.file.Path;
import java.nio.file.attribute.*;

@RunWith(RobolectricTestRunner.class)
public class TraceOutlineTest {

    @Test
    public void eachOutlineMakesItsPlatformCall() throws Exception {
        JobInfo.TriggerContentUri trigger = m(Uri.EMPTY, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(Uri.EMPTY, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

        AudioFocusRequest request = m(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, m(request).build().getFocusGain());

        // The target sits two levels below a new temp directory, so isDirectory holds only if both
        // levels get created.
        Path directory = Files.createTempDirectory("outline").resolve("a/b");
        m(directory, new FileAttribute[0]);
        assertTrue(Files.isDirectory(directory));

        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace colorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        m(options, Bitmap.Config.RGB_565);
        m(options, colorSpace);
        m$1(options, colorSpace);
        // The same ColorSpace instance is expected in both colour-space fields, hence assertSame.
        assertEquals(Bitmap.Config.RGB_565, options.outConfig);
        assertSame(colorSpace, options.inPreferredColorSpace);
        assertSame(colorSpace, options.outColorSpace);

        // get() skips the lifecycle; afterwards only the shadow's last permission request is read.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).get();
        m(crop, new String[]{Manifest.permission.CAMERA}, 7);
        assertEquals(7, shadowOf(crop).getLastRequestedPermission().requestCode);

        ClassLoader parent = getClass().getClassLoader();
        assertSame(parent, m(ByteBuffer.allocate(0), parent).getParent());
    }

}

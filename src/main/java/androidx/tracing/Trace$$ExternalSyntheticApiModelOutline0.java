/*
 * Static helpers, most of one line, that each pass their arguments to a single platform
 * constructor, field assignment or method call and return its result. Callers reach them all
 * through the overloaded name m (or m$1, m$2), chosen by argument types, and the class keeps no
 * state.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.net.Uri;

import com.canhub.cropper.CropImageActivity;

import dalvik.system.InMemoryDexClassLoader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * The int is passed as the flags argument, such as 0 or FLAG_NOTIFY_FOR_DESCENDANTS.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    /**
     * The int becomes the focus gain type of the new builder.
     */
    public static AudioFocusRequest.Builder m(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    /**
     * The new builder starts from the settings of the given request.
     */
    public static AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    /**
     * Loads dex code from the buffer, with classLoader as the parent for delegation.
     */
    public static InMemoryDexClassLoader m(ByteBuffer byteBuffer, ClassLoader classLoader) {
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }

    /**
     * Also creates any missing parent directories; a directory that already exists is not an
     * error.
     */
    public static Path m(Path path, FileAttribute[] attributes) throws IOException {
        return Files.createDirectories(path, attributes);
    }

    public static void m() {
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with request code i.
     */
    public static void m(CropImageActivity cropImageActivity, String[] permissions, int i) {
        cropImageActivity.requestPermissions(permissions, i);
    }

    public static void m$1() {
    }

    /**
     * Unlike the overload above, this sets outColorSpace, the field a decode fills in, not the
     * preferred one.
     */
    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void m$2() {
    }
}

/*
 * Starts the app the way a launcher would: it reads the manifest's launch intent, follows each
 * screen the app opens by itself until none follows, and writes the last screen as a PNG. The
 * device email and the output path come from system properties, with defaults. Native graphics
 * mode and a fixed screen qualifier give the drawing a real bitmap of a set size.
 */
package kr.galberia.rawrapaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher activity under Robolectric, with the local server up and a
 * Google account on the device; each screen the app opens on its own comes up in turn, and the
 * last one is saved as a picture. Surefire's default includes skip it:
 *   mvn -B -ntp test -Dtest=StartApp [-Dshot=target/start.png] [-Demail=you@gmail.com]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The email is read from the system property, falling back to a default address when it is
        // not set.
        Host.device(System.getProperty("email", "user@gmail.com"));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Host.start(cls, launch);
        StringBuilder path = new StringBuilder(cls.getSimpleName());
        // Host.next is asked again about the newest activity each time, so the loop stops at the
        // first screen that opens nothing further.
        for (Activity next = Host.next(activity); next != null; next = Host.next(activity)) {
            activity = next;
            path.append(" -> ").append(activity.getClass().getSimpleName());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, which follows the qualifiers in
        // @Config.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("shot", "target/start.png"));
        // Creates the parent directory so the default target/start.png can be written on a clean
        // build.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("started " + path + ", screenshot " + bmp.getWidth() + "x" + bmp.getHeight()
                + " -> " + out.getAbsolutePath());
    }
}

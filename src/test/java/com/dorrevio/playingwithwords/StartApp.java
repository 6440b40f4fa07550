package com.dorrevio.playingwithwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the manifest's launcher activity first, then each activity
 * that a screen starts. For each screen it prints the class name and saves a picture of its window
 * under target/screens. Run it by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Only the clips are registered here: frames run with the clock rather than being held.
        Host.registerClips();
        File dir = new File("target/screens");
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Set<String> seen = new HashSet<>();
        // add() fails on a screen already visited, so the walk ends at its first repeat and cannot
        // loop forever.
        while (intent != null && seen.add(intent.getComponent().getClassName())) {
            // asSubclass throws if the intent names a class that is not an activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity screen = controller.get();
            System.out.println(type.getSimpleName());
            Intent next = null;
            // Up to 10 s in 1 s steps are allowed for a screen to start another; one that starts
            // none within that time ends the walk.
            for (int second = 0; second < 10 && next == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The picture is taken after the wait, so it shows the screen as it stands then.
            save(screen.getWindow().getDecorView(), new File(dir, type.getSimpleName() + ".png"));
            // A screen that is still open stays in place under the next one, as on a device.
            if (screen.isFinishing()) {
                // As the system does, a screen that finished itself is taken down.
                controller.pause().stop().destroy();
            }
            intent = next;
        }
    }

    private static void save(View window, File file) throws Exception {
        // createBitmap needs a laid-out window; a width or height of 0 would make it throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

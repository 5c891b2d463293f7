/*
 * Runs the app's start in Robolectric. It checks that the launch intent targets Splash_activity,
 * builds that activity, moves the main looper past the splash delay, and checks that exactly one
 * intent, for Main_activity, was started. It then builds Main_activity from that intent and checks
 * its visible texts. show does the work shared by both screens: lay out, draw to a PNG and collect
 * texts.
 */
package es.lormevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirmeapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import es.lormevik.activities.Main_activity;
import es.lormevik.activities.Splash_activity;

/**
 * The start, as Android does it: the manifest's launcher activity, then the screen it hands over
 * to. Each screen shown prints its visible texts and is saved as target/start-N-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Counts the screens saved, giving the N in each file name.
     */
    private int shown;

    @Test
    public void launcherShowsSplashThenTheHub() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reads the launcher from the merged manifest, so this fails if another activity becomes
        // the launcher.
        assertEquals(Splash_activity.class.getName(), launch.getComponent().getClassName());

        ActivityController<Splash_activity> controller = Robolectric.buildActivity(Splash_activity.class, launch).setup();
        Splash_activity splash = controller.get();
        show(splash);

        controller.pause().resume();   // left and back before the delay: the hub opens once
        // Moves the fake clock forward by exactly the splash's own delay, so the test follows
        // whatever splashDelayMs is set to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDelayMs));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_activity.class.getName(), next.getComponent().getClassName());
        // A second started intent would appear here; null proves the pause and resume did not
        // schedule another start.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Main_activity main = Robolectric.buildActivity(Main_activity.class, next).setup().get();
        // Lets work posted by the hub run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = show(main);
        // Each label must appear as the whole text of some visible TextView.
        for (int id : new int[] {R.string.main_configure_exam, R.string.main_unfinished_exams,
                R.string.main_finished_exams, R.string.main_favorites, R.string.main_ranking,
                R.string.main_chat, R.string.main_sign_up, R.string.main_premium}) {
            assertTrue(texts.contains(main.getString(id)));
        }
    }

    private List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window may not have been laid out yet; a fixed 480 by 800 layout gives the bitmap a
        // size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first, so transparent areas come out white in the PNG rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File png = new File("target", "start-" + (++shown) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + png + ": " + texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside hidden
        // containers are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

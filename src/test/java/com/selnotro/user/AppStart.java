/*
 * Walks the app from its splash screen without any input. After each screen it keeps the main
 * looper running and polls for either a newly shown dialog or the next activity the current one
 * starts. A dialog is recorded and the polling goes on with the same activity; a started activity
 * is built with the intent that started it and becomes the current one. Each record goes through
 * print, which lists the visible texts and draws the view tree to a numbered file. The walk ends
 * when five seconds pass with nothing new or an intent names no component.
 */
package com.selnotro.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start: does the host's part only. It runs the backend stand-in on 127.0.0.1 (unless
 * -Dstart.backend=off), launches SplashScreenActivity under Robolectric and lets the app route
 * itself; each screen and dialog the app opens is printed (class and visible texts) and drawn to
 * target/start/N-Name.png. Run: mvn -B -ntp test -Dtest=AppStart (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * Output folder, relative to the working directory.
     */
    private final File out = new File("target/start");
    /**
     * Running count of records, used as the file number; it rises even when nothing is drawn, so
     * numbers can skip.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer backend = null;
        if (!"off".equals(System.getProperty("start.backend"))) {
            // Port 0 lets the server take a free port, so the base URL is read back after start
            // and set as a system property before the first activity is built.
            backend = new BackendServer(0);
            backend.start();
            System.setProperty("api.base.url", backend.getBaseUrl());
        }
        out.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(activity);
        Dialog shownDialog = null;
        while (true) {
            Intent next = null;
            Dialog dialog = null;
            // Each wait lasts at most 5 seconds, polling every 20 ms.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && next == null && dialog == null) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Dialog latest = ShadowDialog.getLatestDialog();
                // shownDialog keeps a dialog that stays up from being recorded again on each
                // round.
                if (latest != null && latest != shownDialog && latest.isShowing()) {
                    dialog = latest;
                }
                Thread.sleep(20);
            }
            if (dialog != null) {
                shownDialog = dialog;
                print("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                continue;
            }
            // An intent with no component, such as one asking another app to handle it, has no
            // class to build, so the walk stops as if nothing had started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Building with the intent passes its extras on to the new screen.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            show(activity);
        }
        // With start.backend set to off no server was started and there is nothing to stop.
        if (backend != null) {
            backend.stop();
        }
    }

    private void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + title + " " + texts);
        // E.g. the third record, titled "dialog on MainActivity", goes to
        // 3-dialog_on_MainActivity.png; every run of non-word characters, dots included, becomes
        // one underscore.
        File png = new File(out, (++shots) + "-" + title.replaceAll("\\W+", "_") + ".png");
        // A view not yet measured has zero size and createBitmap would throw, so such a view is
        // only listed, not drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White goes down first, as parts that the views leave transparent would otherwise
            // stay transparent in the PNG.
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.out.println("  drawn to " + png);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown, itself or through a hidden parent, is skipped with all its
        // children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first, in child order, so the texts are listed in that order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

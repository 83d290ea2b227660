package com.calvetra.englishlearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Taps through the app as a user does, letting its background work and messages finish. */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, frames included, until the condition holds, while background threads
     * work.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches HomeActivity and waits for its start-up work: the tiles get their listeners. */
    static HomeActivity home() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.btnDict).hasOnClickListeners());
        return home;
    }

    /** Draws the view as the screen would; Ion starts an image view's load when it is drawn. */
    static <V extends View> V drawn(V view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The activity that from started last, which must be of the given class, brought up. */
    static <T extends Activity> ActivityController<T> launched(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static <T extends Activity> T opened(Activity from, Class<T> expected) {
        return launched(from, expected).get();
    }

    static <T extends Activity> T tapOpen(Activity from, int id, Class<T> expected) {
        tap(from, id);
        return opened(from, expected);
    }

    /** Row position of the RecyclerView, after waiting for it to be laid out. */
    static View row(Activity activity, final int position) {
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount();
    }

    /** Writes a solid image of the given size, in the format its extension names. */
    static void image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        String format = file.getName().substring(file.getName().lastIndexOf('.') + 1).replace("jpg", "jpeg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
    }
}

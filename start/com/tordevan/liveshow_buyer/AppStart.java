/*
 * Runs the app once against the local backend and prints its first screen, so the start can be
 * checked by eye. The order matters: the domain is written to AppPrefs before the activity is
 * built, so the app's first requests go to the local server. The server is stopped in finally,
 * even when building, drawing or writing the picture fails.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the server replacement (stubs/backend) on this
 * machine, points the app at it, builds the launcher activity that the manifest names (with BuyerApp as its
 * Application), lets the main looper run, and shows what the screen shows: its title and visible texts on
 * standard output, and a screenshot in target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when no -Dport property is set or it is not a number.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        try {
            AppPrefs.getInstance().setDomain(server.getBaseUrl());
            Intent launch = BuyerApp.getAppContext().getPackageManager()
                    .getLaunchIntentForPackage(BuyerApp.getAppContext().getPackageName());
            // The launcher class is resolved by name at run time. asSubclass throws
            // ClassCastException if the manifest names something that is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Twenty rounds of idling the main looper, 100 ms apart, give background replies about
            // two seconds to post their results before the screen is read.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("server: " + server.getBaseUrl());
            System.out.println("screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The decor view has a size only after setup's layout pass; a zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree, which is consistent because isShown is
        // false for every view under an invisible parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, so empty input fields still show what
            // they ask for; other empty TextViews print nothing.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the SDK end to end under Robolectric with native graphics. Every host is pointed at a local
 * StubServer, ExampleActivity is launched and the main looper is idled. The panel window
 * registered as "plug.sdk.main" is then read for its toolbar texts and tab labels, and drawn over
 * the activity into a PNG. Hosts are set before launch because requests read them from
 * G.configure() when they are built, and finally stops the server even when a step throws.
 */
package com.naver.glink.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.naver.glink.android.sdk.Configuration;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, launches ExampleActivity against it, prints what the panel's window
 * shows and draws it over the game's to target/example-panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        Configuration.Hosts hosts = G.configure().hosts;
        // G.configure() returns one shared Configuration, so these assignments reach every later
        // request.
        hosts.apiHost = hosts.webHost = hosts.uploadHost = server.url();
        hosts.videoHost = hosts.logHost = hosts.statsHost = server.url();
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // Runs the work posted to the main looper within a second of clock time, so the panel
            // exists before its window is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Window panel = PlugFragmentManager.getInstance().getWindow("plug.sdk.main");
            StringBuilder toolbar = new StringBuilder("Toolbar:");
            for (int id : new int[]{R.id.cafe_info, R.id.version, R.id.channel_name, R.id.collapse, R.id.close}) {
                // Each id must name a TextView in the panel, or the cast throws
                // ClassCastException.
                toolbar.append(" [").append(((TextView) panel.findViewById(id)).getText()).append(']');
            }
            System.out.println(toolbar);
            ViewGroup tabBar = panel.findViewById(R.id.tab_bar);
            StringBuilder tabs = new StringBuilder("Tabs:");
            for (int i = 0; i < tabBar.getChildCount(); i++) {
                tabs.append(" [").append(((TextView) tabBar.getChildAt(i)).getText()).append(']');
            }
            System.out.println(tabs);
            View root = activity.getWindow().getDecorView();
            // createBitmap throws IllegalArgumentException when the decor view has zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // Drawn after the activity so that the panel covers it on the same canvas.
            panel.getDecorView().draw(canvas);
            // The target directory must exist relative to the working directory, or
            // FileOutputStream throws.
            try (OutputStream out = new FileOutputStream("target/example-panel.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/example-panel.png");
        } finally {
            server.stop();
        }
    }
}

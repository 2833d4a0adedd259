/*
 * Robolectric tests of the home screen, backed by a local HTTP server on the port of the feed_url
 * string that serves a one-app feed and an icon, or by no server at all. startHome polls until the
 * feed thread has posted the adapter. The tests then check the empty list with no feed, the row's
 * name and icon, the view intent of a tapped app, and the camera button's started activity.
 */
package com.solrorel.cricketphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when the test served no feed; stopping frees the port for the next test.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves a feed of one app whose icon is at iconPath on the feed setting's port. */
    private void serveFeed(String iconPath) throws Exception {
        // The server must listen on the feed url's port, and the feed's image url points back to
        // the same server.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.feed_url)).getPort();
        String feed = "<apps><app><name>Scores</name><url>https://example.com/scores</url><image>http://localhost:"
                + port + iconPath + "</image></app></apps>";
        byte[] icon = Files.readAllBytes(Paths.get("stubs/feed/icon1.png"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /apps.xml and /icon.png have bodies; any other path, such as /missing.png, gets
            // a 404 sent with length -1, meaning no body.
            byte[] body = path.equals("/apps.xml") ? feed.getBytes() : path.equals("/icon.png") ? icon : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    static HomePageActivity startHome() throws InterruptedException {
        HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
        // Up to 200 rounds of 50 ms, about ten seconds, for the worker thread to finish, idling
        // the main looper each round so the posted showApps can run.
        for (int i = 0; i < 200 && home.appListView.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    @Test
    public void cameraEntryOpensCameraWithNoFeedReachable() throws Exception {
        HomePageActivity home = startHome();
        // With no server the adapter is still set, just empty.
        assertEquals(0, home.appListView.getAdapter().getCount());
        home.findViewById(R.id.camerabutton).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedAppsAreListedWithIconAndOpenTheirUrl() throws Exception {
        serveFeed("/icon.png");
        HomePageActivity home = startHome();
        ListView list = home.appListView;
        TextView item = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Scores", item.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where the icon is placed.
        assertNotNull(item.getCompoundDrawables()[0]);
        list.performItemClick(item, 0, 0);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/scores", view.getDataString());
    }

    @Test
    public void appWithBrokenIconIsListedWithoutIcon() throws Exception {
        serveFeed("/missing.png");
        ListView list = startHome().appListView;
        TextView item = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Scores", item.getText().toString());
        // The 404 icon leaves the row without a left drawable while the name still shows.
        assertNull(item.getCompoundDrawables()[0]);
    }
}

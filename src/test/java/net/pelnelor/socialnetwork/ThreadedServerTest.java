/*
 * Runs ThreadedServer end to end against a fake Graph API served on a loopback port. Before each
 * test, the server's static friend state is cleared, the fake is started, graph_endpoint is
 * pointed at it, and then the server is started on a free port. Teardown stops both servers and
 * clears the flags again. One test sends a good token and then renders one frame offscreen to
 * check that the first two ring frames take the friends' names and pictures. The other sends
 * missing, empty and refused tokens and expects error statuses with no change of state.
 */
package net.pelnelor.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.restfb.types.User;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.media.opengl.GLOffscreenAutoDrawable;

import net.pelnelor.computergraphics.OffscreenGL;
import net.pelnelor.computergraphics.derivedfromopengl.Drawable;
import net.pelnelor.computergraphics.derivedfromopengl.GLDetectable;
import net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl.TwopassFriendsTorusGLEventListener;
import net.pelnelor.friendstorus.DrawableCollection;
import net.pelnelor.friendstorus.FriendsTorus;
import net.pelnelor.friendstorus.TextureCollection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ThreadedServerTest {
    /**
     * Shared prefix for both local servers; each port is appended only after its server has bound.
     */
    private final String loopback = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
    private HttpServer graph;
    private HttpServer server;

    @Before
    public void start() throws IOException {
        // These statics outlive a single test, so they are cleared before the server starts.
        ThreadedServer.friends_inited = false;
        ThreadedServer.myFriends = null;
        // a Graph API that knows two friends and wants a token
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/me/friends", exchange -> {
            // Only a query that holds access_token=secret gets the two-friend list; any other
            // query gets a Graph-style error body with status 400.
            boolean token = exchange.getRequestURI().getRawQuery().contains("access_token=secret");
            byte[] body = (token ? "{\"data\":[{\"id\":\"11\",\"name\":\"Ann\"},{\"id\":\"12\",\"name\":\"Bob\"}]}"
                    : "{\"error\":{\"message\":\"bad token\",\"type\":\"OAuthException\",\"code\":190}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(token ? 200 : 400, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        graph.createContext("/", exchange -> {
            // Only ids 11 and 12 have a picture, a 4 by 4 PNG whose pixels are left at zero.
            boolean known = exchange.getRequestURI().getPath().matches("/1[12]/picture");
            // A length of -1 tells HttpServer that the 404 carries no body.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? png.size() : -1);
            exchange.getResponseBody().write(known ? png.toByteArray() : new byte[0]);
            exchange.close();
        });
        graph.start();
        // The server under test reads this field, so it must be set before start(0) for friend
        // lookups to reach the fake.
        ThreadedServer.graph_endpoint = loopback + graph.getAddress().getPort();
        server = ThreadedServer.start(0);
    }

    @After
    public void stop() {
        server.stop(0);
        graph.stop(0);
        // The first test turns FriendsTorus.usefacebook on, so it is turned off here so that it
        // does not carry into later tests.
        ThreadedServer.friends_inited = false;
        FriendsTorus.usefacebook = false;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private int get(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(loopback + server.getAddress().getPort() + "/" + query)
                .openConnection();
        int status = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream on a status of 400 or more, so error
        // replies are read from the error stream instead.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The body is read to its end before the stream is closed; only the status is returned.
        in.readAllBytes();
        in.close();
        return status;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tokenLoadsTheFriendsIntoTheFrames() throws Exception {
        assertEquals(200, get("?access_token=secret"));
        assertTrue(ThreadedServer.friends_inited);
        List<String> names = new ArrayList<String>();
        for (User user : ThreadedServer.myFriends.getData()) {
            names.add(user.getName());
        }
        assertEquals(Arrays.asList("Ann", "Bob"), names);

        // the window as the program starts it: no icons, a new ring whose frames are ids 1..16
        field(TextureCollection.class, "instance").set(null, null);
        field(DrawableCollection.class, "instance").set(null, null);
        field(Drawable.class, "count").set(null, new AtomicLong());
        FriendsTorus.usefacebook = true;
        GLOffscreenAutoDrawable window = OffscreenGL.create(100, 100);
        window.addGLEventListener(new TwopassFriendsTorusGLEventListener());
        // display() drives the listener once on the offscreen window, and the window is destroyed
        // before the frames are read.
        window.display();
        window.destroy();
        Map<Long, GLDetectable> frames = (Map<Long, GLDetectable>) field(DrawableCollection.class, "drawables")
                .get(DrawableCollection.getInstance());
        for (int id = 1; id <= 2; id++) {
            // Frame ids start at 1 while names starts at 0, so frame 1 must carry Ann and frame 2
            // Bob.
            assertEquals(names.get(id - 1), frames.get((long) id).getTitle());
            assertNotNull(frames.get((long) id).getTexture());
            // A frame's texture must be the same object that the texture collection hands out for
            // that frame's id.
            assertSame(TextureCollection.getInstance().getATexture(id), frames.get((long) id).getTexture());
        }
    }

    @Test
    public void missingOrRefusedTokenChangesNothing() throws IOException {
        // No token and an empty token both give 400, while a token that the fake Graph API refuses
        // gives 502.
        assertEquals(400, get(""));
        assertEquals(400, get("?access_token="));
        assertEquals(502, get("?access_token=expired"));
        // None of the three requests may mark friends as loaded or keep a friend list.
        assertFalse(ThreadedServer.friends_inited);
        assertNull(ThreadedServer.myFriends);
    }
}

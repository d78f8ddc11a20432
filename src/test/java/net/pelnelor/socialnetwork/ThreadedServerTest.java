package net.pelnelor.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.restfb.types.User;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ThreadedServerTest {
    private final String loopback = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
    private HttpServer graph;
    private HttpServer server;

    @Before
    public void start() throws IOException {
        ThreadedServer.friends_inited = false;
        ThreadedServer.myFriends = null;
        // a Graph API that knows two friends and wants a token
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/me/friends", exchange -> {
            boolean token = exchange.getRequestURI().getRawQuery().contains("access_token=secret");
            byte[] body = (token ? "{\"data\":[{\"id\":\"11\",\"name\":\"Ann\"},{\"id\":\"12\",\"name\":\"Bob\"}]}"
                    : "{\"error\":{\"message\":\"bad token\",\"type\":\"OAuthException\",\"code\":190}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(token ? 200 : 400, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        graph.start();
        ThreadedServer.graph_endpoint = loopback + graph.getAddress().getPort();
        server = ThreadedServer.start(0);
    }

    @After
    public void stop() {
        server.stop(0);
        graph.stop(0);
    }

    private int get(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(loopback + server.getAddress().getPort() + "/" + query)
                .openConnection();
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        in.readAllBytes();
        in.close();
        return status;
    }

    @Test
    public void tokenLoadsTheFriendList() throws IOException {
        assertEquals(200, get("?access_token=secret"));
        assertTrue(ThreadedServer.friends_inited);
        List<String> names = new ArrayList<String>();
        for (User user : ThreadedServer.myFriends.getData()) {
            names.add(user.getName());
        }
        assertEquals(Arrays.asList("Ann", "Bob"), names);
    }

    @Test
    public void missingOrRefusedTokenChangesNothing() throws IOException {
        assertEquals(400, get(""));
        assertEquals(400, get("?access_token="));
        assertEquals(502, get("?access_token=expired"));
        assertFalse(ThreadedServer.friends_inited);
        assertNull(ThreadedServer.myFriends);
    }
}

/*
 * Waits on loopback for a request whose query carries access_token, then fetches the signed-in
 * user's friend list through the Graph API with that token. It publishes the list in two static
 * fields and answers the request with plain text. Any path is handled, since the context is "/".
 */
package net.pelnelor.socialnetwork;

import com.restfb.Connection;
import com.restfb.DefaultFacebookClient;
import com.restfb.types.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The loopback server that the sign-in redirect lands on. A request carrying access_token loads
 * the signed-in user's friends on the server's own thread; the display loop then reads myFriends
 * once friends_inited is set.
 */
public class ThreadedServer implements HttpHandler {
    /**
     * Both settings come from system properties, with 8080 and the public Graph host as defaults.
     */
    public static final int port = Integer.getInteger("friendstorus.port", 8080);
    /**
     * The Graph API endpoint, for both the friend list and the friends' pictures.
     */
    public static String graph_endpoint = System.getProperty("friendstorus.graph", "https://graph.facebook.com");

    /**
     * Assigning myFriends before setting this volatile flag means a reader that sees true also
     * sees the list.
     */
    public static volatile boolean friends_inited = false;
    public static Connection<User> myFriends;

    public static HttpServer start(int port) throws IOException {
        // Binding the loopback address accepts local connections only; backlog 0 leaves the queue
        // size to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ThreadedServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        // A null query becomes one empty pair and ends in the 400 answer. If access_token appears
        // twice, the last one wins.
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("access_token=")) {
                token = URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
            }
        }
        if (token == null || token.isEmpty()) {
            answer(exchange, 400, "Error: no access_token given.");
            return;
        }
        try {
            // The override sends the fetch to graph_endpoint, so the property can point it at
            // another host.
            Connection<User> friends = new DefaultFacebookClient(token) {
                @Override
                protected String getFacebookGraphEndpointUrl() {
                    return graph_endpoint;
                }
            }.fetchConnection("me/friends", User.class);
            myFriends = friends;
            friends_inited = true;
            answer(exchange, 200, "Loaded " + friends.getData().size() + " friends.");
        } catch (RuntimeException e) {
            answer(exchange, 502, "Error: " + e.getMessage());
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        System.out.println("ThreadedServer: " + text);
        byte[] body = (text + "\n").getBytes(StandardCharsets.UTF_8);
        // Sends the exact body length first, so the response uses a fixed length rather than
        // chunking.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

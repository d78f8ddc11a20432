/*
 * A plain stand-in for the social network's Graph API, for runs and tries on a machine that cannot
 * reach the real one; the sign-in itself is not rebuilt. Run from the project root with
 *   java stubs/GraphStandIn.java <port>
 * and point the program at it with -Dfriendstorus.graph=http://localhost:<port>.
 *   GET /me/friends?access_token=<any non-empty token>  the friend list of stubs/friends.json
 *   GET /<id>/picture                                   stubs/pictures/<id>.png, 404 for an unknown id
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GraphStandIn {
    static final Path folder = Paths.get("stubs");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GraphStandIn::handle);
        server.start();
        System.out.println("Graph stand-in on http://localhost:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.equals("/me/friends")) {
            // Any non-empty access_token is accepted here, unlike the Graph API, which rejects a
            // token it did not issue.
            if (query == null || !(("&" + query).matches(".*&access_token=[^&]+.*"))) {
                answer(exchange, 400, "application/json",
                        "{\"error\":{\"message\":\"An active access token must be used.\",\"type\":\"OAuthException\",\"code\":2500}}"
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer(exchange, 200, "application/json", Files.readAllBytes(folder.resolve("friends.json")));
            return;
        }
        String[] parts = path.split("/");
        Path picture = parts.length == 3 && parts[2].equals("picture") && parts[1].matches("[0-9]+")
                ? folder.resolve("pictures").resolve(parts[1] + ".png") : null;
        if (picture != null && Files.isRegularFile(picture)) {
            answer(exchange, 200, "image/png", Files.readAllBytes(picture));
        } else {
            answer(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

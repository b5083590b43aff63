/*
 * Stand-in for the skin site, used only by the launcher and the tests: a small HTTP server on
 * 127.0.0.1 that answers GET /<username> with <folder>/<username>.png, and 404 when there is no
 * such file. The app reaches it through the "skins_url" setting, http://127.0.0.1:<port>/%s.
 */
package skinsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class SkinSite {
    private final HttpServer mServer;

    public SkinSite(final File folder) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8");
                File skin = new File(folder, name + ".png");
                if (name.contains("/") || !skin.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] png = Files.readAllBytes(skin.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    try (OutputStream body = exchange.getResponseBody()) {
                        body.write(png);
                    }
                }
                exchange.close();
            }
        });
        mServer.start();
    }

    /** The URL template for the app's "skins_url" setting. */
    public String urlTemplate() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/%s";
    }

    public void stop() {
        mServer.stop(0);
    }
}

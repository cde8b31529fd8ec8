/*
 * Checks the static helpers in CommonUtils and Game against concrete inputs. The checks cover
 * SHA-1 hex output, form POSTs to a local JDK HttpServer with plain and gzip answers and a refused
 * port, currency lookup from a price string, tablet detection through Robolectric qualifiers,
 * reading resources and streams, and package and process checks. The last test launches the
 * activity to check that its UUID is kept between calls.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.cylarel.emojitheguess.Game;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Currency;
import java.util.zip.GZIPOutputStream;

public class HelpersTest extends GameTest {

    @Test
    public void sha1() {
        // The standard SHA-1 digest of "abc", as 40 lowercase hex digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Game.SHA1("abc"));
        // The euro sign must hash the same as "?", so the input is not hashed as its UTF-8 bytes.
        assertEquals(Game.SHA1("?"), Game.SHA1("\u20ac"));
    }

    @Test
    public void postUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // Echoes the body back, then the Content-Type header on a new line.
            byte[] answer = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "\n" + exchange.getRequestHeaders().getFirst("Content-Type")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/gzip", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/gzip");
            // Length 0 sends a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            // Closing the gzip stream writes the gzip trailer and ends the response body.
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("packed\nanswer".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The newline between body and header is gone from the result, and the header shows a
            // form-encoded UTF-8 post.
            assertEquals("got a=1&b=twoapplication/x-www-form-urlencoded; charset=UTF-8", CommonUtils.postUrl(base + "/echo", "a=1&b=two"));
            // The gzip answer comes back decompressed, again without its line break.
            assertEquals("packedanswer", CommonUtils.postUrl(base + "/gzip", ""));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            server.stop(0);
        }
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed again, so nothing listens on this port and the next post is
            // refused with an IOException.
            closed = socket.getLocalPort();
        }
        assertThrows(IOException.class, () -> CommonUtils.postUrl("http://127.0.0.1:" + closed + "/", "a=1"));
    }

    @Test
    public void findLocale() {
        assertEquals("$", Currency.getInstance(CommonUtils.findLocale("$4.99")).getSymbol());
        // A price whose symbol matches no currency gives null.
        assertNull(CommonUtils.findLocale("#4.99"));
    }

    @Test
    public void isTablet() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CommonUtils.isTablet(context));
        RuntimeEnvironment.setQualifiers("large");
        // Changing the qualifiers changes the configuration, so the application is fetched again
        // to see the large screen.
        assertTrue(CommonUtils.isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void readingText() throws Exception {
        // A platform raw resource holding an HTML page.
        String page = CommonUtils.loadResourceJson(RuntimeEnvironment.getApplication(), android.R.raw.loaderror);
        assertTrue(page.contains("<html"));
        assertEquals("h\u00e9llo\nworld", CommonUtils.toString(new ByteArrayInputStream("h\u00e9llo\nworld".getBytes(StandardCharsets.UTF_8))));
        // toString keeps line breaks and UTF-8 text, while getString drops line breaks:
        // "one\nline\n" becomes "oneline".
        assertEquals("oneline", CommonUtils.getString(new ByteArrayInputStream("one\nline\n".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void packagesAndProcesses() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonUtils.isRunning(context));
        // A context reporting an unknown package name must not count as running.
        assertFalse(CommonUtils.isRunning(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        }));
        assertTrue(CommonUtils.isPackageExisted(context, "com.cylarel.emojitheguess"));
        assertFalse(CommonUtils.isPackageExisted(context, "com.example.unknown"));
    }

    @Test
    public void uuidIsKept() {
        launch();
        String uuid = activity.getUUID();
        // 32 lowercase hex digits; the second call must return the same value.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, activity.getUUID());
    }
}

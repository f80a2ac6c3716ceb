/*
 * Tests how AsyncTaskSearch parses JSON and how it fails. It uses a local HTTP server that echoes
 * back whatever body the test encodes into the request URL. serveBodies starts that server before
 * each test and stop ends it afterwards. fetch runs one task against the server and checks that
 * exactly one non-null list reaches the callback.
 */
package sollevia.amenomusic.com.musicappmixter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** AsyncTaskSearch against bodies the ccMixter stand-in never sends, from a server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskSearchTest {

    private HttpServer server;
    private String base;

    @Before
    public void serveBodies() throws Exception {
        // Port 0 lets the system pick a free port; base reads the chosen port back once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The response body is the URL-decoded query string, so fetch("[]") is answered with
            // the two bytes [].
            byte[] body = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/?";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the task for a URL whose answer is body, and returns the list that it hands on. */
    private ArrayList<Track> fetch(String body) throws Exception {
        final ArrayList<ArrayList<Track>> result = new ArrayList<>();
        new AsyncTaskSearch(result::add, base + URLEncoder.encode(body, "UTF-8")).execute();
        // If nothing is delivered in time, result stays empty and the size check below fails.
        WithCcMixter.await(() -> !result.isEmpty());
        assertEquals(1, result.size());
        assertNotNull(result.get(0));
        return result.get(0);
    }

    @Test
    public void skipsARecordWithoutFilesAndReadsTheOthers() throws Exception {
        // The first record has no files array and must be skipped. Of the second record's two
        // files, only the first download_url is kept.
        ArrayList<Track> tracks = fetch("[{\"upload_name\":\"No Files\",\"user_real_name\":\"X\"},"
                + "{\"upload_name\":\"Tide\",\"user_real_name\":\"Mo\",\"files\":"
                + "[{\"download_url\":\"http://a/1.mp3\"},{\"download_url\":\"http://a/2.mp3\"}]}]");

        assertEquals(1, tracks.size());
        assertEquals("Tide", tracks.get(0).getName());
        assertEquals("Mo", tracks.get(0).getAuthor());
        assertEquals("http://a/1.mp3", tracks.get(0).getTrackUrl());
    }

    @Test
    public void aBodyThatIsNotAnArrayOrAFailedFetchGivesAnEmptyList() throws Exception {
        assertEquals(0, fetch("{\"error\":\"busy\"}").size());
        // With the server stopped, the next request cannot connect, so this checks that a failed
        // fetch also yields an empty list rather than null.
        server.stop(0);
        assertEquals(0, fetch("[]").size());
    }
}

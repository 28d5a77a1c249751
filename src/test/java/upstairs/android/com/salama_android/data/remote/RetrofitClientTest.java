/*
 * Starts a JDK HttpServer on a free local port, points the salama.api.url property at it, and
 * sends APIService calls to see what reaches the wire. The handler records the auth headers and
 * the path of each request and replies with the current answer string, so a test sets answer
 * before a call and reads the last* fields after it. setUp must store both tokens and set the URL
 * before the service is built.
 */
package upstairs.android.com.salama_android.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import upstairs.android.com.salama_android.data.models.NodeActivity;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeMilestone;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeMcq;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeSlider;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;

/** The transport that RetrofitClient gives APIService: auth markers, the server setting, JSON mapping. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    private HttpServer http;
    /**
     * Overwritten by each request; a field is null when that header was absent from the latest
     * request.
     */
    private String lastAuth, lastPath, lastMarker;
    /**
     * The reply body for every request until a test changes it; "{}" suits calls that map to an
     * object.
     */
    private String answer = "{}";
    private APIService api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            lastAuth = x.getRequestHeaders().getFirst("Authorization");
            lastMarker = x.getRequestHeaders().getFirst("Authentication");
            lastPath = x.getRequestURI().getPath();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the byte count of the UTF-8 body, which can differ from the
            // string length.
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            // Closing the exchange ends the response so the client's execute() can return.
            x.close();
        });
        http.start();
        // Must come before getAPIService, which builds the service that the tests expect to reach
        // this server.
        System.setProperty("salama.api.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        // commit() writes synchronously, so the tokens are stored before the service is built and
        // before the first call.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
                .putString("token_key", "app-token").putString("user_key", "user-token").commit();
        api = APIUtils.getAPIService(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void authMarkersBecomeTheStoredTokens() throws Exception {
        // fetchApp goes out with the app token, and the Authentication marker header itself never
        // reaches the server.
        api.fetchApp().execute();
        assertEquals("Bearer app-token", lastAuth);
        assertNull(lastMarker);
        api.fetchAppUser().execute();
        // fetchAppUser uses the user token instead.
        assertEquals("Bearer user-token", lastAuth);
        // Countries map to a list, so the reply must be a JSON array.
        answer = "[]";
        api.fetchCountries().execute();
        // A call with no marker goes out with no Authorization header at all.
        assertNull(lastAuth);
    }

    @Test
    public void payTabsChargeGoesToTheConfiguredServer() throws Exception {
        // The call is given a full external URL, yet the request lands on the local server at that
        // URL's path, and it carries no bearer token.
        api.createUserPaymentByToken("https://www.paytabs.com/apiv3/tokenized_transaction_prepare", new JsonObject()).execute();
        assertEquals("/apiv3/tokenized_transaction_prepare", lastPath);
        assertNull(lastAuth);
    }

    @Test
    public void nodesAreReadAsTheSubclassTheirTypeNames() throws Exception {
        // nodeable_type chooses the node subclass, and the nested nodeable is read as that
        // subclass's own content type.
        answer = "{\"status\":\"success\",\"results\":{\"appCoursePathNodes\":["
                + "{\"id\":1,\"nodeable_type\":\"track\",\"nodeable\":{\"id\":7,\"title\":\"T\"}},"
                + "{\"id\":2,\"nodeable_type\":\"exam\",\"nodeable\":{\"id\":8}}]}}";
        List<AppCoursePathNode> path = api.fetchAppCoursePathNodes("{}").execute().body().getResults().getAppCoursePathNodes();
        assertTrue(path.get(0) instanceof NodeTrack);
        assertEquals("T", ((NodeTrack) path.get(0)).getNodeable().getTitle());
        assertTrue(path.get(1) instanceof NodeExam);

        // Track nodes choose their class from node_type, and activity nodes choose again from the
        // inner type.type field, giving two levels of dispatch.
        answer = "{\"id\":7,\"created_at\":\"2024-01-10 09:00:00\",\"nodes\":["
                + "{\"id\":1,\"node_type\":\"activity\",\"node\":{\"id\":3,\"type\":{\"type\":\"mcq\"}}},"
                + "{\"id\":2,\"node_type\":\"activity\",\"node\":{\"id\":4,\"type\":{\"type\":\"slider3d\"}}},"
                + "{\"id\":3,\"node_type\":\"milestone\",\"node\":{\"id\":5}}]}";
        // created_at uses the timestamp layout the date deserializer accepts, so reading the track
        // does not fail on it.
        Track track = api.getTrack(7L).execute().body();
        assertTrue(((NodeActivity) track.getNodes().get(0)).getNode() instanceof ActivityNodeMcq);
        assertTrue(((NodeActivity) track.getNodes().get(1)).getNode() instanceof ActivityNodeSlider);
        assertTrue(track.getNodes().get(2) instanceof NodeMilestone);
    }
}

/*
 * Exercises the app's GameService against the local portal that the Portal rule provides: loading
 * the test game, the failure report when the server is stopped, the debug print of the games
 * endpoint, and UTF-8 encoding of JSON request bodies. The service calls answer through callbacks,
 * so each test stores the callback's result in a one-slot array and calls Portal.runUntil until
 * that slot is filled before it asserts.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.services.GameService;
import com.gt.bfcfun.services.ServiceBase;

import org.apache.http.util.EntityUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;

/** The service calls that the app offers its callers, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public Portal portal = new Portal();

    private final GameService service = new GameService(RuntimeEnvironment.getApplication());

    @Test
    public void theTestGameIsGameOneFromThePortal() {
        // A one-element array lets the lambda hand back its result, because a local captured by a
        // lambda must be effectively final.
        final Game[] loaded = new Game[1];
        // On failure an empty Game is stored, so the slot is filled either way and the asserts on
        // Id and Name report the failure.
        service.getTestGameForDetailPage((success, game) -> loaded[0] = success ? game : new Game());
        Portal.runUntil(() -> loaded[0] != null);

        assertEquals(1, loaded[0].Id);
        assertEquals("Lucky Sevens", loaded[0].Name);
        assertEquals(Games.GameCategory.SlotGame, loaded[0].Category);
        assertEquals(Arrays.asList(3, 5), loaded[0].SimilarGames);
        assertEquals("http://" + ServiceBase.SERVER_HOST + "/fileadmin/games/lucky-sevens/screen-1.png",
                loaded[0].ScreenShots.get(0));
    }

    @Test
    public void theTestGameReportsAFailureWhenThePortalDoesNotAnswer() {
        // With the server stopped before the call, the request cannot succeed, so the callback
        // must pass false.
        portal.server.stop();
        final Boolean[] success = new Boolean[1];
        service.getTestGameForDetailPage((ok, game) -> success[0] = ok);
        Portal.runUntil(() -> success[0] != null);
        assertFalse(success[0]);
    }

    @Test
    public void testPrintsThatTheGamesEndpointAnswersAnArray() {
        PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The print goes to a buffer with autoflush on, so the wait below can see the text as soon
        // as it is written.
        System.setOut(new PrintStream(printed, true));
        try {
            service.test();
            // The finally below puts System.out back even if this wait throws.
            Portal.runUntil(() -> printed.toString().contains(">>> "));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith(">>> array"));
    }

    @Test
    public void jsonRequestParamsKeepUtf8OnTheWire() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "Jürgen");
        // The entity's bytes are decoded as UTF-8, so any other charset on the wire would turn ü
        // into different bytes and fail the comparison.
        assertEquals("{\"name\":\"Jürgen\"}", new String(EntityUtils.toByteArray(service.getJsonRequestParams(params)), "UTF-8"));
    }
}

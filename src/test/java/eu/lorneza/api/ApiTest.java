/*
 * Checks the HTTP side of each Api call as a caller would make it. Each test queues canned replies
 * on a fresh MockWebServer, makes its calls, then reads back the recorded requests to check
 * method, path with query, and JSON body, along with the parsed result or the exception thrown.
 * The server hands out replies one per request in queue order, so the replies queued must match
 * the calls made in number and order.
 */
package eu.lorneza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.lorneza.api.entities.Gender;
import eu.lorneza.api.entities.Interest;
import eu.lorneza.api.entities.Source;
import eu.lorneza.api.entities.Statistics;
import eu.lorneza.api.entities.User;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives every call through {@link Api} against a MockWebServer, as a caller of the library would.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * The extra "confirmed" field checks that unknown fields are skipped, and the interests use
     * the capitalised form the server sends.
     */
    private static final String USER_JSON =
            "{\"id\":42,\"username\":\"ann\",\"gender\":\"female\",\"interests\":[\"Games\",\"Fitness\"],\"confirmed\":false}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps queued replies and recorded requests from leaking between
        // tests.
        server = new MockWebServer();
        server.start();
        // Passed without a trailing slash; the library adds one, so request paths start with
        // "/api/".
        Api.init(server.url("/api").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call adds one reply to the end of the server's queue.
     */
    private void reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /**
     * Gender and interests stay null; only the id and username that the confirmation calls send
     * are set.
     */
    private static User user() {
        User user = new User();
        user.setId(42);
        user.setUsername("ann");
        return user;
    }

    /**
     * clear() zeroes the time fields, so the result is local midnight, and Calendar months count
     * from 0, so month 12 becomes 11.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar.getTime();
    }

    @Test
    public void initTakesUrlWithOrWithoutTrailingSlash() throws Exception {
        // Re-pointing at a URL that already ends in "/" must not double the slash in the path.
        Api.init(server.url("/api/").toString());
        reply(200, USER_JSON);
        Api.getUserInfo();
        assertEquals("/api/user/", server.takeRequest().getPath());
    }

    @Test
    public void initRefusesNullAndEmptyUrl() {
        // Both inputs must throw, so fail() runs only if init accepts one.
        for (String url : new String[]{null, ""}) {
            try {
                Api.init(url);
                fail("accepted " + url);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void getUserInfoReadsTheUser() throws Exception {
        reply(200, USER_JSON);
        User user = Api.getUserInfo();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/user/", request.getPath());
        assertEquals(42, user.getId());
        assertEquals("ann", user.getUsername());
        assertEquals(Gender.FEMALE, user.getGender());
        assertEquals(Arrays.asList(Interest.GAMES, Interest.FITNESS), user.getInterests());
    }

    @Test
    public void saveUserPutsTheWholeUser() throws Exception {
        User user = user();
        user.setGender(Gender.MALE);
        user.setInterests(Arrays.asList(Interest.SHOPPING));
        reply(200, USER_JSON);
        User saved = Api.saveUser(user);

        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("/api/user/", request.getPath());
        // The body lists the fields in the order id, username, gender, interests, with gender and
        // interests in their wire forms.
        assertEquals("{\"id\":42,\"username\":\"ann\",\"gender\":\"male\",\"interests\":[\"Shopping\"]}",
                request.getBody().readUtf8());
        // The result comes from the server's reply, which says female, not from the male value
        // sent.
        assertEquals(Gender.FEMALE, saved.getGender());
    }

    @Test
    public void confirmRegistrationPostsIdAndCode() throws Exception {
        reply(200, "");
        Api.confirmRegistration(user(), "123456");

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/registration-confirm/", request.getPath());
        // The numeric id goes out as a JSON string.
        assertEquals("{\"id\":\"42\",\"code\":\"123456\"}", request.getBody().readUtf8());
    }

    @Test
    public void resendConfirmationCodePostsIdAndUsername() throws Exception {
        reply(200, "");
        Api.resendConfirmationCode(user());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/registration-confirm/resend/", request.getPath());
        assertEquals("{\"id\":\"42\",\"username\":\"ann\"}", request.getBody().readUtf8());
    }

    @Test
    public void getStatisticSendsTheGivenBounds() throws Exception {
        reply(200, "{\"views\":10,\"clicks\":3,\"actions\":2,\"bonuses\":1,\"balance\":4.5,\"currency\":\"EUR\"}");
        // The second reply is an empty object, since only the path of the second call is checked.
        reply(200, "{}");
        // A locale with digits of its own still sends ASCII digits.
        Locale locale = Locale.getDefault();
        // Under this locale the default number format uses Arabic-Indic digits, so the query must
        // still come out in ASCII.
        Locale.setDefault(new Locale("ar", "EG"));
        Statistics statistics;
        try {
            statistics = Api.getStatistic(day(2026, 12, 1), day(2026, 12, 7));
            // A null lower bound drops date_from from the query, leaving only date_to.
            Api.getStatistic(null, day(2026, 12, 7));
        } finally {
            Locale.setDefault(locale);
        }

        // Requests come back in the order they were made, so the first one holds both bounds.
        assertEquals("/api/statistic/?date_from=2026-12-01&date_to=2026-12-07", server.takeRequest().getPath());
        assertEquals("/api/statistic/?date_to=2026-12-07", server.takeRequest().getPath());
        assertEquals(10, statistics.getViews());
        assertEquals(3, statistics.getClicks());
        assertEquals(2, statistics.getActions());
        assertEquals(1, statistics.getBonuses());
        assertEquals(4.5, statistics.getBalance(), 0);
    }

    @Test
    public void getSourcesFiltersByUsernameOnlyWhenGiven() throws Exception {
        reply(200, "[{\"id\":7,\"name\":\"blog\",\"username\":\"ann\"}]");
        reply(200, "[]");
        List<Source> sources = Api.getSources("ann");
        // An empty username drops the username parameter, but no_pagination is sent either way.
        Api.getSources("");

        assertEquals("/api/sources/?username=ann&no_pagination=true", server.takeRequest().getPath());
        assertEquals("/api/sources/?no_pagination=true", server.takeRequest().getPath());
        assertEquals(1, sources.size());
        assertEquals(7, sources.get(0).getId());
        assertEquals("blog", sources.get(0).getName());
        assertEquals("ann", sources.get(0).getUsername());
    }

    @Test
    public void confirmRegistrationChecksItsArgumentsBeforeSending() throws Exception {
        try {
            // A null user and an empty code give two errors, listed user first and then code.
            Api.confirmRegistration(null, "");
            fail();
        } catch (ApiValidationException e) {
            assertEquals(400, e.getCode());
            assertEquals(2, e.getErrors().size());
            assertEquals("user", e.getErrors().get(0).getField());
            assertEquals("code", e.getErrors().get(1).getField());
            assertEquals("confirmation code can't be empty", e.getErrors().get(1).getMessages().get(0));
        }
        try {
            Api.confirmRegistration(user(), null);
            fail();
        } catch (ApiValidationException e) {
            assertEquals(1, e.getErrors().size());
            assertEquals("confirmation code can't be null", e.getErrors().get(0).getMessages().get(0));
        }
        // No request reached the server, so both checks happen before sending.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unauthorisedAndForbiddenBecomeApiException() throws Exception {
        // A 401 with an empty body, a 403 with a JSON reason, and a 403 with a body that is not
        // JSON.
        reply(401, "");
        reply(403, "{\"reason\":\"already confirmed\"}");
        reply(403, "<html>nope</html>");
        String[] expected = {"unathorised", "already confirmed", "JSON Exception"};
        int[] codes = {401, 403, 403};
        for (int i = 0; i < expected.length; i++) {
            try {
                Api.getUserInfo();
                fail();
            } catch (ApiException e) {
                assertEquals(codes[i], e.getCode());
                // Only a substring is checked, because the message also holds what failed.
                assertTrue(e.getMessage(), e.getMessage().contains(expected[i]));
            }
        }
    }

    @Test
    public void badRequestListFormGivesOneErrorPerField() throws Exception {
        // The list form maps each field to its messages and yields one Error per key, in the order
        // the reply gives them.
        reply(400, "{\"username\":[\"blank\",\"too short\"],\"gender\":[\"unknown\"]}");
        try {
            Api.saveUser(user());
            fail();
        } catch (ApiValidationException e) {
            assertEquals(400, e.getCode());
            assertEquals(2, e.getErrors().size());
            assertEquals("username", e.getErrors().get(0).getField());
            assertEquals(Arrays.asList("blank", "too short"), e.getErrors().get(0).getMessages());
            assertEquals("gender", e.getErrors().get(1).getField());
        }
    }

    @Test
    public void badRequestSingleStringFormAndEmptyBodyGiveApiException() throws Exception {
        // The single-string form becomes an ApiException whose message holds only the first field,
        // "code: wrong code"; the id entry does not appear.
        reply(400, "{\"code\":\"wrong code\",\"id\":\"wrong id\"}");
        reply(400, "");
        try {
            Api.confirmRegistration(user(), "1");
            fail();
        } catch (ApiException e) {
            assertEquals(400, e.getCode());
            assertEquals("code: wrong code", e.getMessage());
        }
        try {
            Api.confirmRegistration(user(), "1");
            fail();
        } catch (ApiException e) {
            assertEquals(400, e.getCode());
            // An empty 400 body has nothing to report, so the message falls back to "unknown".
            assertTrue(e.getMessage().contains("unknown"));
        }
    }
}

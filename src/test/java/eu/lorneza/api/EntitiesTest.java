/*
 * Checks how the shared Jackson mapper handles the ad session and enum types, using the mapper the
 * library itself uses, directly and without any server.
 */
package eu.lorneza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eu.lorneza.api.entities.AdSession;
import eu.lorneza.api.entities.Feedback;
import eu.lorneza.api.entities.Gender;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    @Test
    public void adSessionMapsBannersAndFeedback() throws Exception {
        // The nested banners object is flattened into two getters, and the unknown "extra" field
        // is skipped.
        AdSession session = MapperHolder.getMapper().readValue(
                "{\"session_id\":\"s1\",\"url\":\"http://ad\",\"feedback\":\"hide_banner\",\"extra\":1,"
                        + "\"banners\":{\"small_banner\":\"http://s.png\",\"large_banner\":\"http://l.png\"}}",
                AdSession.class);
        assertEquals("s1", session.getSession_id());
        assertEquals("http://ad", session.getUrl());
        assertEquals(Feedback.HIDE_BANNER, session.getFeedback());
        assertEquals("http://s.png", session.getSmallBannerSourceUrl());
        assertEquals("http://l.png", session.getLargeBannerSourceUrl());

        // When feedback is missing it defaults to NO_PRESS, and missing banners leave both URLs
        // null.
        AdSession plain = MapperHolder.getMapper().readValue("{\"session_id\":\"s2\"}", AdSession.class);
        assertEquals(Feedback.NO_PRESS, plain.getFeedback());
        assertNull(plain.getSmallBannerSourceUrl());
    }

    @Test
    public void enumsMapToLowercaseNamesUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Turkish case rules map "I" and "i" to dotted and dotless forms, so "undefined" and
        // "hide_banner" test that the enums convert to lowercase without depending on the locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("\"undefined\"", MapperHolder.getMapper().writeValueAsString(Gender.UNDEFINED));
            assertEquals(Gender.UNDEFINED, MapperHolder.getMapper().readValue("\"undefined\"", Gender.class));
            assertEquals("\"hide_banner\"", MapperHolder.getMapper().writeValueAsString(Feedback.HIDE_BANNER));
            assertEquals(Feedback.HIDE_BANNER, MapperHolder.getMapper().readValue("\"hide_banner\"", Feedback.class));
        } finally {
            // Restored in finally so a failed assertion cannot change the locale for later tests.
            Locale.setDefault(locale);
        }
    }
}

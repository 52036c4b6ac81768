/*
 * Holds one ad session as Jackson reads it from JSON, plus the banner bitmaps loaded for it.
 * Unknown JSON properties are ignored, and the "banners" object is unpacked by loadBannersSources
 * into the two source URLs, which have getters but no setters. Feedback starts as NO_PRESS until
 * it is set.
 */
package eu.lorneza.api.entities;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdSession {

    private String session_id = null;
    private Feedback feedback = Feedback.NO_PRESS;
    private String url = null;
    // source urls
    private String smallBannerSourceUrl = null;
    private String largeBannerSourceUrl = null;
    // Bitmap
    private Bitmap smallBanner = null;
    /**
     * These bitmaps are not filled from the banners JSON; they stay null until setSmallBanner or
     * setBigBanner is called.
     */
    private Bitmap bigBanner = null;

    private Date expires = null;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getSmallBanner() {
        return smallBanner;
    }

    public void setSmallBanner(Bitmap smallBanner) {
        this.smallBanner = smallBanner;
    }

    public Bitmap getBigBanner() {
        return bigBanner;
    }

    public void setBigBanner(Bitmap bigBanner) {
        this.bigBanner = bigBanner;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public String getSmallBannerSourceUrl() {
        return smallBannerSourceUrl;
    }

    public String getLargeBannerSourceUrl() {
        return largeBannerSourceUrl;
    }

    // for json property in map format (key, value)
    @JsonProperty("banners")
    private void loadBannersSources(Map<String, String> banners) {
        // A missing key leaves its URL null, e.g. {"small_banner":"..."} sets only
        // smallBannerSourceUrl.
        smallBannerSourceUrl = banners.get("small_banner");
        largeBannerSourceUrl = banners.get("large_banner");
    }

    /**
     * Leaves out the two source URLs; each bitmap is printed with Bitmap's own toString.
     */
    @Override
    public String toString() {
        return "AdSession{" +
                "session_id='" + session_id + '\'' +
                ", feedback=" + feedback +
                ", url='" + url + '\'' +
                ", smallBanner=" + smallBanner +
                ", bigBanner=" + bigBanner +
                ", expires=" + expires +
                '}';
    }
}

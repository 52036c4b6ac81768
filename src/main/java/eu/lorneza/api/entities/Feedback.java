/*
 * Ad feedback values whose JSON form is the lowercase name, "no_press" or "hide_banner".
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

public enum Feedback {
    NO_PRESS,
    HIDE_BANNER;

    /**
     * Matches exactly against toString, so "NO_PRESS" gives null, and a null value throws
     * NullPointerException.
     */
    @JsonCreator
    public static Feedback create(String value) {
        for (Feedback v : values()) {
            if (value.equals(v.toString())) {
                return v;
            }
        }
        return null;
    }

    @JsonValue
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}

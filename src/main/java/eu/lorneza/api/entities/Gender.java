/*
 * Gender values written to and read from JSON as lowercase names: "male", "female" or "undefined".
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

public enum Gender {
    MALE,
    FEMALE,
    UNDEFINED;

    /**
     * The match is exact and case-sensitive, so unknown strings give null, and a null value throws
     * NullPointerException.
     */
    @JsonCreator
    public static Gender create(String value) {
        for (Gender v : values()) {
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

/*
 * Interest categories whose JSON form is the capitalised description, such as "Games", rather than
 * the constant name.
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Interest {
    GAMBLING("Gambling"),
    GAMES("Games"),
    FINANCE("Finance"),
    ENTERTAINMENT("Entertainment"),
    SHOPPING("Shopping"),
    UTILITIES("Utilities"),
    FITNESS("Fitness"),
    OTHER("Other");

    private final String description;

    Interest(String description) {
        this.description = description;
    }


    /**
     * Compares against the description, so "Games" maps to GAMES but "games" or "GAMES" gives
     * null; a null value throws NullPointerException.
     */
    @JsonCreator
    public static Interest create(String value) {
        for (Interest v : values()) {
            if (value.equals(v.toString())) {
                return v;
            }
        }
        return null;
    }

    @JsonValue
    @Override
    public String toString() {
        return description;
    }
}

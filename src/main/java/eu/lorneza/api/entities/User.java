/*
 * Holds the user that Jackson reads from the server and writes back through these getters and
 * setters. A save sends all four fields, including any still null.
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The signed-in user. Unknown server fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    /**
     * Kept as a long here, but the confirmation calls send it as a JSON string, e.g. "42".
     */
    private long id;
    private String username;
    /**
     * Written and read as the enum's lowercase name, e.g. "female".
     */
    private Gender gender;
    /**
     * Read from capitalised names such as "Games"; null when the reply lacks the field.
     */
    private List<Interest> interests;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public List<Interest> getInterests() {
        return interests;
    }

    public void setInterests(List<Interest> interests) {
        this.interests = interests;
    }
}

/*
 * Holds one source as Jackson reads it, through the getters and setters.
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown server fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Source {

    /**
     * Stays 0 when the reply has no id.
     */
    private long id;
    private String name;
    private String username;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

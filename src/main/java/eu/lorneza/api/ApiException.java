package eu.lorneza.api;

/**
 * A request the server refused, or a reply that couldn't be read.
 */
public class ApiException extends Exception {
    private final int code;

    /**
     * @param code   HTTP status code of the reply
     * @param what   what failed, e.g. "forbidden" or the failing field
     * @param reason why it failed
     */
    public ApiException(int code, String what, String reason) {
        super(what + ": " + reason);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

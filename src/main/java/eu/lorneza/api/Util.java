package eu.lorneza.api;

final class Util {
    private final static String SLASH = "/";

    private Util() {
    }

    /**
     * Rejects null or empty input. Otherwise a single "/" is ensured, e.g. "a/b" becomes "a/b/"
     * and "a/b/" is unchanged.
     */
    static String addTrailingSlashToURL(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url can't be null");
        }
        if (url.isEmpty()) {
            throw new IllegalArgumentException("url can't be empty");
        }
        return url.endsWith(SLASH) ? url : url + SLASH;
    }
}

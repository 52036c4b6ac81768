package eu.lorneza.api;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client the routes share, so they share its connection pool.
 */
final class HttpClientFactory {
    private final static OkHttpClient CLIENT = new OkHttpClient();

    private HttpClientFactory() {
    }

    static OkHttpClient getClient() {
        return CLIENT;
    }
}

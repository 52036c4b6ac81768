/*
 * Holds the API base URL, which setApiBaseUrl must set first, and builds endpoint URLs as base +
 * fun + "/".
 */
package eu.lorneza.api;

import java.util.Objects;

import okhttp3.HttpUrl;

final class RequestPreSetter {
    private static String API_BASE_URL;

    public static void setApiBaseUrl(String baseUrl) {
        API_BASE_URL = baseUrl;
    }

    public static HttpUrl.Builder getHttpUrlBuilder(String fun) {
        return Objects.requireNonNull(HttpUrl.parse(API_BASE_URL + fun + "/")).newBuilder();
    }
}

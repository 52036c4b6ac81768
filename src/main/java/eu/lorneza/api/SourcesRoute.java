/*
 * Fetches the full source list with a GET to sources/, always sending no_pagination=true, and
 * binds the body as a list of Source.
 */
package eu.lorneza.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import eu.lorneza.api.entities.Source;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

class SourcesRoute {
    private final static String FUN = "sources";

    public static List<Source> getSources(String username) throws IOException, ApiException, ApiValidationException {
        HttpUrl.Builder urlBuilder = RequestPreSetter.getHttpUrlBuilder(FUN);
        // TextUtils.isEmpty is true for both null and "", so either one leaves out the username
        // parameter.
        if (!TextUtils.isEmpty(username)) {
            urlBuilder.addQueryParameter("username", username);
        }
        urlBuilder.addQueryParameter("no_pagination", "true");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();

        Response response = HttpClientFactory.getClient().newCall(request).execute();
        return ResponseHandler.readValue(response, new TypeReference<List<Source>>() {
        });
    }
}

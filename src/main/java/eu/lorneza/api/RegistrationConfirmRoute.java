/*
 * Sends the two registration-confirmation requests, both as JSON POSTs built with the shared
 * mapper, URL builder and HTTP client, and passes each response to ResponseHandler.checkResponse,
 * which turns error statuses into exceptions. confirm posts the user's id and the entered code to
 * registration-confirm/, while resendCode posts the id and username to
 * registration-confirm/resend/. Neither returns the response body, so success shows only as
 * returning without an exception.
 */
package eu.lorneza.api;

import com.fasterxml.jackson.databind.node.ObjectNode;

import eu.lorneza.api.entities.User;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class RegistrationConfirmRoute {
    private final static String FUN = "registration-confirm";

    /**
     * All input problems are collected before anything is thrown, so a null user and an empty code
     * come back together in one ApiValidationException with status 400, in the same shape
     * ResponseHandler builds from server-side validation errors.
     */
    static void confirm(User user, String code) throws IOException, ApiException, ApiValidationException {
        List<ApiValidationException.Error> errors = new ArrayList<>();
        if (user == null) {
            List<String> messages = new ArrayList<>();
            messages.add("user can't be null");
            errors.add(new ApiValidationException.Error("user", messages));
        }
        if (code == null) {
            List<String> messages = new ArrayList<>();
            messages.add("confirmation code can't be null");
            errors.add(new ApiValidationException.Error("code", messages));
        } else if (code.isEmpty()) {
            List<String> messages = new ArrayList<>();
            messages.add("confirmation code can't be empty");
            errors.add(new ApiValidationException.Error("code", messages));
        }
        if (!errors.isEmpty()) {
            throw new ApiValidationException(HttpURLConnection.HTTP_BAD_REQUEST, errors);
        }
        // requireNonNull cannot fail here because a null user was already rejected above; the id
        // is sent as a string, e.g. 42 becomes "42".
        ObjectNode rootNode = MapperHolder.getMapper().createObjectNode()
                .put("id", String.valueOf(Objects.requireNonNull(user).getId()))
                .put("code", code);
        String jsonString = MapperHolder.getMapper().writeValueAsString(rootNode);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(RequestPreSetter.getHttpUrlBuilder(FUN).build())
                .post(requestBody)
                .build();

        Response response = HttpClientFactory.getClient().newCall(request).execute();
        ResponseHandler.checkResponse(response);
    }

    /**
     * Unlike confirm, nothing is validated first, so a null user fails with a NullPointerException
     * before any request is made.
     */
    public static void resendCode(User user) throws IOException, ApiException, ApiValidationException {
        ObjectNode rootNode = MapperHolder.getMapper().createObjectNode()
                .put("id", String.valueOf(user.getId()))
                .put("username", user.getUsername());

        String jsonString = MapperHolder.getMapper().writeValueAsString(rootNode);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(RequestPreSetter.getHttpUrlBuilder(FUN + "/resend").build())
                .post(requestBody)
                .build();

        Response response = HttpClientFactory.getClient().newCall(request).execute();
        ResponseHandler.checkResponse(response);
    }
}

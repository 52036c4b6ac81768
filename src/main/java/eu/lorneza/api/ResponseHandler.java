/*
 * Turns OkHttp responses from the API routes into either a body string or an exception. Every read
 * path first goes through check, which consumes the body once and maps 401, 403 and 400 to
 * ApiException or ApiValidationException; any other status passes its body on unchanged. The
 * readValue overloads then bind that string with the shared Jackson mapper, and one of them first
 * picks out a single top-level property. checkResponseOk200 and checkResponse201 test only the
 * status code and never read the body.
 */
package eu.lorneza.api;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler {

    /**
     * T is inferred from the caller's assignment and is cast unchecked, so it must match
     * valueTypeRef.
     */
    public static <T> T readValue(Response response, TypeReference valueTypeRef) throws IOException, ApiException, ApiValidationException {
        String string = check(response);
        return (T) MapperHolder.getMapper().readValue(string, valueTypeRef);
    }

    /**
     * Extracts one property with org.json and re-serialises it, so for a body
     * {"data":[...],"count":2} and parameter "data" only the array is bound; a missing property
     * raises JSONException, which is reported as an ApiException with the response code.
     */
    public static <T> T readValue(Response response, TypeReference valueTypeRef, String parameter) throws IOException, ApiException, ApiValidationException {
        String string = check(response);
        try {
            JSONObject jsonResponse = new JSONObject(string);
            string = jsonResponse.get(parameter).toString();
        } catch (JSONException e) {
            throw new ApiException(response.code(), "No property found", parameter);
        }

        return (T) MapperHolder.getMapper().readValue(string, valueTypeRef);
    }

    public static void checkResponse(Response response) throws IOException, ApiException, ApiValidationException {
        check(response);
    }

    /**
     * In some cases it need to check if request success
     *
     * @param response OK HTTP response
     * @throws ApiException if response code isn't equals to 200
     */
    public static void checkResponseOk200(Response response) throws ApiException {
        if (response.code() != HttpURLConnection.HTTP_OK) {
            throw new ApiException(response.code(), "", "unknown");
        }
    }

    /**
     * In some cases it need to check if request success
     *
     * @param response OK HTTP response
     * @throws ApiException if response code isn't equals to 201
     */
    public static void checkResponse201(Response response) throws ApiException {
        if (response.code() != HttpURLConnection.HTTP_CREATED) {
            throw new ApiException(response.code(), "", "unknown");
        }
    }

    private static String check(Response response) throws IOException, ApiException, ApiValidationException {
        // The body is read before the status is inspected because the 403 and 400 branches need
        // its text, and OkHttp allows the body to be read only once.
        String string = Objects.requireNonNull(response.body()).string();
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // 401 - unathorised
            throw new ApiException(response.code(), "unathorised", "");
        }
        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            // 403 - forbidden
            String reason;
            // A body that is not JSON, or has no string "reason" field, gives the reason "JSON
            // Exception", and the error is logged.
            try {
                JSONObject jsonResponse = new JSONObject(string);
                reason = jsonResponse.getString("reason");
            } catch (JSONException e) {
                reason = "JSON Exception";
                Log.e("ResponseHandler", reason, e);
            }

            throw new ApiException(response.code(), "forbidden", reason);
        }

        if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
            // 400 - validation exception
            if (string.isEmpty()) {
                throw new ApiException(response.code(), "", "unknown");
            }
            // An ApiException thrown inside this try is not a JsonMappingException, so it
            // propagates instead of falling into the catch; e.g. {"email":["taken"]} becomes one
            // Error for the field "email".
            try {
                // each field maps to a list of messages
                Map<String, List<String>> messagesByField = MapperHolder.getMapper().readValue(string, new TypeReference<Map<String, List<String>>>() {
                });
                if (messagesByField.isEmpty()) {
                    throw new ApiException(response.code(), "", "unknown");
                }
                List<ApiValidationException.Error> errors = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : messagesByField.entrySet()) {
                    errors.add(new ApiValidationException.Error(entry.getKey(), entry.getValue()));
                }
                throw new ApiValidationException(response.code(), errors);
            } catch (JsonMappingException ex) {
                // each field maps to a single message; only the first one is reported
                Map<String, String> messageByField = MapperHolder.getMapper().readValue(string, new TypeReference<Map<String, String>>() {
                });
                if (messageByField.isEmpty()) {
                    throw new ApiException(response.code(), "", "unknown");
                }
                // Jackson reads into an insertion-ordered map by default, so the first key is the
                // first field in the body; a body that is not valid JSON escapes from either parse
                // as an IOException.
                String firstField = (String) messageByField.keySet().toArray()[0];
                String fieldMessage = messageByField.get(firstField);
                if (fieldMessage.isEmpty()) {
                    throw new ApiException(response.code(), firstField, "unknown");
                }
                throw new ApiException(response.code(), firstField, fieldMessage);
            }
        }
        return string;
    }
}

package eu.lorneza.api;

import com.fasterxml.jackson.core.type.TypeReference;

import eu.lorneza.api.entities.User;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Route for /user api endpoint
 */
class UsersRoute {
    /**
     * Both calls go to "user/". GET reads the authenticated user and PUT sends an update.
     */
    private final static String FUN = "user";


    /**
     * Get detail information by authenticated user
     *
     * @return information about the user
     * @throws IOException      if ane error occurred when HTTP request
     */
    public static User getInfo() throws IOException, ApiException, ApiValidationException {
        // With no method set, the builder sends a GET.
        Request request = new Request.Builder()
                .url(RequestPreSetter.getHttpUrlBuilder(FUN).build())
                .build();
        Response response = HttpClientFactory.getClient().newCall(request).execute();
        return ResponseHandler.readValue(response, new TypeReference<User>() {
        });
    }

    /**
     * Send authenticated user's information to server.
     *
     * @param user user object that should be placed on the server
     * @return user's object with all information that's stored on server side
     * @throws IOException      if an error occurred when HTTP request
     */
    public static User saveUser(User user) throws IOException, ApiException, ApiValidationException {
        // The whole User is serialized with the shared mapper, so its Jackson annotations decide
        // which fields are sent.
        String jsonString = MapperHolder.getMapper().writeValueAsString(user);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(RequestPreSetter.getHttpUrlBuilder(FUN).build())
                .put(requestBody)
                .build();
        Response response = HttpClientFactory.getClient().newCall(request).execute();
        // Returns a new User built from the server reply. The passed object is not updated.
        return ResponseHandler.readValue(response, new TypeReference<User>() {
        });
    }
}

package eu.lorneza.api;

import eu.lorneza.api.entities.Source;
import eu.lorneza.api.entities.Statistics;
import eu.lorneza.api.entities.User;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The library's entry point. Call {@link #init(String)} once, then any of the calls below; each
 * blocks until the server answers, so run them off the main thread.
 */
public final class Api {

    private Api() {
    }

    /**
     * Points the library at the API server, e.g. "https://example.com/api" or the same with a
     * trailing "/".
     *
     * @throws IllegalArgumentException if url is null or empty
     */
    public static void init(String url) {
        RequestPreSetter.setApiBaseUrl(Util.addTrailingSlashToURL(url));
    }

    public static User getUserInfo() throws IOException, ApiException, ApiValidationException {
        return UsersRoute.getInfo();
    }

    public static User saveUser(User user) throws IOException, ApiException, ApiValidationException {
        return UsersRoute.saveUser(user);
    }

    public static void confirmRegistration(User user, String code) throws IOException, ApiException, ApiValidationException {
        RegistrationConfirmRoute.confirm(user, code);
    }

    public static void resendConfirmationCode(User user) throws IOException, ApiException, ApiValidationException {
        RegistrationConfirmRoute.resendCode(user);
    }

    /**
     * Either bound may be null, leaving that side of the range open.
     */
    public static Statistics getStatistic(Date from, Date to) throws IOException, ApiException, ApiValidationException {
        return StatisticRoute.getStatistic(from, to);
    }

    /**
     * @param username only this username's sources; null or empty for all
     */
    public static List<Source> getSources(String username) throws IOException, ApiException, ApiValidationException {
        return SourcesRoute.getSources(username);
    }
}

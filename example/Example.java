/*
 * Walks one signed-in user through every library call against the server whose base URL is the
 * first argument, printing each result. The user fetched first is the shared state: it is changed
 * and sent back, its username selects the sources, and it goes into both confirmation calls.
 * Api.init must run before any other call.
 */
import eu.lorneza.api.Api;
import eu.lorneza.api.ApiException;
import eu.lorneza.api.ApiValidationException;
import eu.lorneza.api.entities.Gender;
import eu.lorneza.api.entities.Interest;
import eu.lorneza.api.entities.Source;
import eu.lorneza.api.entities.Statistics;
import eu.lorneza.api.entities.User;

import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Runs every call of the library against a server, e.g. the stand-in in stubs/:
 * java -cp ... example/Example.java http://localhost:8000/api [CODE]
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it this throws ArrayIndexOutOfBoundsException before any
        // request is made.
        Api.init(args[0]);

        User user = Api.getUserInfo();
        print("user", user);

        try {
            // The library refuses an empty code itself with an ApiValidationException, as the
            // argument-check test shows, so this call only shows the error printout.
            Api.confirmRegistration(user, "");
        } catch (ApiValidationException e) {
            printErrors(e);
        }

        // Flips the gender so the save visibly changes it: MALE becomes FEMALE, and FEMALE,
        // UNDEFINED or null all become MALE.
        user.setGender(user.getGender() == Gender.MALE ? Gender.FEMALE : Gender.MALE);
        user.setInterests(Arrays.asList(Interest.GAMES, Interest.FITNESS));
        print("saved user", Api.saveUser(user));

        // The parsed dates are midnight in the default time zone; the library turns them back into
        // days for the query.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        print("statistics 2026-12-01 to 2026-12-07", Api.getStatistic(day.parse("2026-12-01"), day.parse("2026-12-07")));
        // Null on both sides leaves the range open at both ends.
        print("statistics for all days", Api.getStatistic(null, null));

        System.out.println("sources of " + user.getUsername() + ":");
        for (Source source : Api.getSources(user.getUsername())) {
            System.out.println("  " + source.getId() + " " + source.getName() + " (" + source.getUsername() + ")");
        }

        try {
            // An optional second argument is the confirmation code; without it a new code is
            // requested instead.
            if (args.length > 1) {
                Api.confirmRegistration(user, args[1]);
                System.out.println("registration confirmed");
            } else {
                Api.resendConfirmationCode(user);
                System.out.println("confirmation code resent");
            }
        } catch (ApiException e) {
            System.out.println("refused (" + e.getCode() + "): " + e.getMessage());
        } catch (ApiValidationException e) {
            printErrors(e);
        }
    }

    private static void print(String title, User user) {
        System.out.println(title + ": id " + user.getId() + ", username " + user.getUsername()
                + ", gender " + user.getGender() + ", interests " + user.getInterests());
    }

    private static void print(String title, Statistics statistics) {
        System.out.println(title + ": views " + statistics.getViews() + ", clicks " + statistics.getClicks()
                + ", actions " + statistics.getActions() + ", bonuses " + statistics.getBonuses()
                + ", balance " + statistics.getBalance());
    }

    private static void printErrors(ApiValidationException e) {
        System.out.println("validation errors (" + e.getCode() + "):");
        for (ApiValidationException.Error error : e.getErrors()) {
            System.out.println("  " + error.getField() + ": " + error.getMessages());
        }
    }
}

/*
 * Carries the HTTP status and one entry per rejected field. The exception message is built once,
 * in the constructor, from those entries.
 */
package eu.lorneza.api;

import java.util.List;

/**
 * Input the server (or the library itself) rejected, with one {@link Error} per failing field.
 */
public class ApiValidationException extends Exception {
    private final int code;
    /**
     * Kept as the very list passed in, in the order given.
     */
    private final List<Error> errors;

    public ApiValidationException(int code, List<Error> errors) {
        super(describe(errors));
        this.code = code;
        this.errors = errors;
    }

    /**
     * Joins the entries as "field: messages" with "; " between them, so two fields give "username:
     * [blank, too short]; gender: [unknown]". An empty list gives an empty message.
     */
    private static String describe(List<Error> errors) {
        StringBuilder builder = new StringBuilder();
        for (Error error : errors) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(error.getField()).append(": ").append(error.getMessages());
        }
        return builder.toString();
    }

    public int getCode() {
        return code;
    }

    public List<Error> getErrors() {
        return errors;
    }

    /**
     * The messages for one field.
     */
    public static class Error {
        private final String field;
        private final List<String> messages;

        public Error(String field, List<String> messages) {
            this.field = field;
            this.messages = messages;
        }

        public String getField() {
            return field;
        }

        public List<String> getMessages() {
            return messages;
        }
    }
}

package com.fenrelix.exceptionUtils;

/**
 * A form value that fails a check; the message is shown to the user.
 */
public class ValidationExceptions extends Exception {

    public ValidationExceptions(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

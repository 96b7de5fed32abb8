package com.selnotro.user.models.validations;

/**
 * The outcome of checking one input: valid, or the message to show on the field.
 */
public class Validator {

    private final boolean valid;
    private final String errorMsg;

    public Validator(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

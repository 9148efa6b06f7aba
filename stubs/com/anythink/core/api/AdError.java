/*
 * Stand-in for the AnyThink ad SDK: a load or show error.
 */
package com.anythink.core.api;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getFullErrorInfo() {
        return message;
    }
}

package com.google.android.libraries.places.api.model;

/**
 * Stand-in for Places' AutocompleteSessionToken: groups the queries of one search.
 */
public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}

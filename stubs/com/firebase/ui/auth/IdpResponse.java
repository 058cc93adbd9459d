// Stand-in for FirebaseUI Auth (not served here): the result of the sign-in activity.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

public class IdpResponse {

    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.response_provider";

    private IdpResponse() {
    }

    /** Null when the sign-in activity was left without a result (back pressed). */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse();
    }

    /** The stand-in sign-in does not fail, so a response never carries an error. */
    @Nullable
    public Exception getError() {
        return null;
    }
}

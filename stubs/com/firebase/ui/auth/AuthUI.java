// Stand-in for FirebaseUI Auth (firebaseui:firebase-ui-auth, not served here): the sign-in intent opens
// SignInStandInActivity, which signs the local user in (see the Firebase Auth stand-in) and returns RESULT_OK.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private AuthUI() {
    }

    @NonNull
    public static AuthUI getInstance() {
        // This stub makes a new AuthUI per call; FirebaseUI keeps one per FirebaseApp.
        return new AuthUI();
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class GoogleBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class EmailBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public static class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        @NonNull
        public Intent build() {
            Intent intent = new Intent(FirebaseApp.getInstance().getApplicationContext(), SignInStandInActivity.class);
            // Only the first provider reaches the sign-in screen here; FirebaseUI offers them all.
            if (!providers.isEmpty()) {
                intent.putExtra(SignInStandInActivity.EXTRA_PROVIDER, providers.get(0).providerId);
            }
            return intent;
        }
    }
}

// Stand-in for Firebase Authentication (firebase-auth, not served here): a plain local sign-in.
// No user is signed in until the app's own sign-in flow (FirebaseUI's stand-in activity) signs in the one
// local user of this install; that state is kept in the app's shared preferences.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences preferences;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        preferences = app.getApplicationContext().getSharedPreferences("firebase_auth_local", Context.MODE_PRIVATE);
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        if (!preferences.getBoolean("signed_in", false)) {
            return null;
        }
        String uid = preferences.getString("uid", null);
        return new FirebaseUser(uid, preferences.getString("email", null), preferences.getString("name", null));
    }

    /**
     * Signs in the local user of this install (made on the first sign-in, the same one afterwards).
     * Called by the FirebaseUI stand-in's sign-in activity.
     */
    @NonNull
    public FirebaseUser signInLocalUser() {
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit()
                    .putString("uid", uid)
                    .putString("email", "local-" + uid.substring(0, 8) + "@localhost")
                    .putString("name", "Local user (" + Build.MODEL + ")")
                    .apply();
        }
        preferences.edit().putBoolean("signed_in", true).apply();
        return getCurrentUser();
    }
}

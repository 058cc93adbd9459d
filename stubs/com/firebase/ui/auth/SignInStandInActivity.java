// Stand-in for FirebaseUI Auth's sign-in screen (not served here): signs the local user in through the
// Firebase Auth stand-in and returns RESULT_OK with the IdpResponse of the chosen provider.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class SignInStandInActivity extends Activity {

    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signInLocalUser();
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PROVIDER, provider != null ? provider : "password"));
        finish();
    }
}

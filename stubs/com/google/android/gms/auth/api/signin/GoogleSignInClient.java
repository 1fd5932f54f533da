// Stand-in for Google sign-in's client: its sign-in intent opens Google's account chooser, which is
// not here; a run or test answers it with an activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * This does nothing here; Google's signOut clears the signed-in account.
     */
    public void signOut() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("server_client_id", options.serverClientId);
    }
}

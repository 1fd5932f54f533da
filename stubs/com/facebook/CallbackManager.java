// Stand-in for the Facebook SDK's callback manager: turns the login screen's activity result into
// the registered login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new LoginCallbacks();
        }
    }

    class LoginCallbacks implements CallbackManager {
        public FacebookCallback<LoginResult> loginCallback;

        /** Only the login screen's results are Facebook's; its extras carry the access token. */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token, data.getLongExtra("expires_at", Long.MAX_VALUE));
                AccessToken.setCurrentAccessToken(accessToken);
                loginCallback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onCancel();
            } else {
                loginCallback.onError(new FacebookException("Facebook login failed"));
            }
            return true;
        }
    }
}

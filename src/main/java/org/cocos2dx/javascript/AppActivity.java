/*
 * Sets up the native side when the game's activity is created. It fills the shared
 * SDKContextManager singleton with the activity, the application, the context, the SDK interface
 * and Firebase analytics, then starts the SDK and AppsFlyer and asks for the storage permissions.
 * Activity and permission results come back through the two overrides below. Activity results go
 * first to the Google Play payment helper and then to the SDK interface held in that context, so
 * setSDKInterface in onCreate must run before any result arrives.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: hands the SDK context what it needs, starts the SDKs, and passes activity
 * and permission results on.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKContextManager context = SDKContextManager.getInstance();
        context.setAppActivity(this);
        context.setApplication(getApplication());
        context.setAppContext(getApplicationContext());
        // Any result callback reads this interface back through getSDKInterface, so it has to be
        // stored here first.
        context.setSDKInterface(new SDKInterfaceManager());
        context.setFirebase(FirebaseAnalytics.getInstance(this));
        SDKInterfaceManager.initSDK();
        // AppsFlyer reads the SDK's application, so it starts after the SDK.
        SugarAfSdk.initAppsFlyer();
        // The answer comes back to onRequestPermissionsResult under this request code, and is then
        // forwarded to the SDK interface.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                SDKContextManager.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayPayHelper.activityResult(requestCode, resultCode, data);
        SDKContextManager.getInstance().getSDKInterface().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKContextManager.getInstance().getSDKInterface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

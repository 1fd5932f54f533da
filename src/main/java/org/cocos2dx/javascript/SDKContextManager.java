/*
 * Holds process-wide references that the SDK glue classes share: the activity, application,
 * context, sign-in client, callback manager, social circle, agreement-signing objects, shop items
 * and pending runnables. The single instance is created when the class loads. Its constructor
 * makes a Handler, and the agreement-signing and social-circle objects are created only on
 * request. Every other field stays null, or empty for the callback view, until a setter stores it.
 * The shop item list comes from GooglePlayPayHelper.listProductItems through setShopItems, and
 * getShopItem searches it.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitia.sdk.account.socialcircle.IGGSocialCircle;
import com.syvitia.sdk.agreementsigning.IGGAgreementSigning;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreementSigningFile;
import com.syvitia.sdk.payment.bean.IGGGameItem;

import java.util.List;

public class SDKContextManager {
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    /**
     * Created eagerly when the class loads, so the constructor runs exactly once.
     */
    private static SDKContextManager sInstance = new SDKContextManager();
    private IGGAgreementSigning agreementSigning = null;
    private IGGAgreementSigningFile agreementSigningFile;
    private SDKInterfaceManager mSDKInterface;
    private IGGSocialCircle mSocialCircle;
    private AppActivity mAppActivity;
    /**
     * These runnables are static and public, so the setters and getters read and write the same
     * fields that other code can reach directly.
     */
    public static Runnable mLoginRunnable;
    public static Runnable mFacebookRunnable;
    public static Runnable mGoogleRunnable;
    public static Runnable mGuestRunnable;
    public static Runnable mPermissionRunnable;
    private Application mApplication;
    private Context mAppContext;
    private List<IGGGameItem> mShopItemList;
    private CallbackManager mCallbackManager;
    /**
     * Static but assigned in the constructor; the single instance means it is set once.
     */
    private static Handler mHandler;
    /**
     * Starts as an empty string rather than null.
     */
    private String mCallbackView = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Public as well as reachable through the getters and setters below.
     */
    public AccOperateType mFacebookOperate = null;
    public AccOperateType mGoogleOperate = null;
    private GoogleSignInClient mGoogleSignInClient;
    public String friendJsonData;

    private SDKContextManager() {
        // A no-argument Handler binds to the Looper of the current thread, so this class must
        // first load on a thread that has one, or construction throws.
        mHandler = new Handler();
    }


    public void setFriendJsonData(String friendJsonData) {
        this.friendJsonData = friendJsonData;
    }

    /**
     * Each call replaces any earlier agreement-signing object.
     */
    public void initAgreementSigning() {
        agreementSigning = new IGGAgreementSigning();
    }
    public IGGAgreementSigning getAgreementSigning() {
        return agreementSigning;
    }

    public void setAgreementSigningFile(IGGAgreementSigningFile agreementSigningFile) {
        this.agreementSigningFile = agreementSigningFile;
    }

    public IGGAgreementSigningFile getAgreementSigningFile() {
        return agreementSigningFile;
    }

    /**
     * Keeps the given list object itself, so later changes to that list show up in getShopItem.
     */
    public void setShopItems(List<IGGGameItem> shopItemList){
        this.mShopItemList = shopItemList;
    }
    /**
     * setShopItems must have run first, because the loop reads the list directly. It returns the
     * first item whose ID matches, or null: with IDs 1 and 2 stored, getShopItem(2) returns the
     * second item and getShopItem(3) returns null.
     */
    public IGGGameItem getShopItem(int id){
        for (IGGGameItem item:mShopItemList){
            if(item.getId() == id){
                return item;
            }
        }
        return null;
    }
    public String getFriendJsonData() {
        return friendJsonData;
    }
    /**
     * Replaces any social circle stored through setSocialCircle, and the reverse also holds.
     */
    public void initSocialCircle(){
        this.mSocialCircle = new IGGSocialCircle();
    }
    public void setSocialCircle(IGGSocialCircle socialCircle){
        this.mSocialCircle = socialCircle;
    }

    public IGGSocialCircle getSocialCircle(){
        return mSocialCircle;
    }
    public void setFacebookOperate(AccOperateType operate){mFacebookOperate=operate;}
    public AccOperateType getFacebookOperate(){return  mFacebookOperate;}

    public void setGoogleOperate(AccOperateType operate){mGoogleOperate=operate;}
    public AccOperateType getGoogleOperate(){return  mGoogleOperate;}

    public void setGoogleSignInClient(GoogleSignInClient googleSignInClient){mGoogleSignInClient = googleSignInClient;}

    public GoogleSignInClient getGoogleSignInClient(){return mGoogleSignInClient;}

    public void setSDKInterface(SDKInterfaceManager sdkInterface){
        this.mSDKInterface = sdkInterface;
    }

    public SDKInterfaceManager getSDKInterface(){
        return this.mSDKInterface;
    }

    /**
     * Always returns the same eagerly created instance.
     */
    public static SDKContextManager getInstance(){
        return sInstance;
    }

    public void setAppActivity(AppActivity activity){mAppActivity = activity;}

    public AppActivity getAppActivity(){return mAppActivity;}

    public void setApplication(Application application){mApplication = application;}

    public Application getApplication(){return mApplication;}

    public Runnable getLoginRunnable(){
        return mLoginRunnable;

    }

    public void  setLoginRunnable(Runnable runnable){
        mLoginRunnable = runnable;
    }

    public void setGuestRunnable(Runnable runnable){
        mGuestRunnable = runnable;
    }

    public  Runnable getGuestRunnable(){return mGuestRunnable;}
    public void setFacebookRunnable(Runnable runnable){
        mFacebookRunnable = runnable;
    }

    public  Runnable getFacebookRunnable(){return mFacebookRunnable;}
    public void setGoogleRunnable(Runnable runnable){
        mGoogleRunnable = runnable;
    }

    public  Runnable getGoogleRunnable(){return mGoogleRunnable;}
    public void setPermissionRunnable(Runnable runnable){
        mPermissionRunnable = runnable;
    }

    public Runnable getPermissionRunnable(){
        return mPermissionRunnable;
    }

    public void setAppContext(Context context){
        mAppContext = context;
    }
    public Context getAppContext(){return mAppContext;}

    public void setCallbackManager(CallbackManager callbackManager){
        mCallbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager(){return mCallbackManager;}

    /**
     * The returned Handler posts to the thread on which this class first loaded.
     */
    public Handler getHandler(){return mHandler;}

    public void setCallbackView(String view){mCallbackView = view;}
    public String getCallbackView(){return  mCallbackView;}

    public void setFirebase(FirebaseAnalytics firebase){mFirebaseAnalytics=firebase;}
    public FirebaseAnalytics getFirebase(){return mFirebaseAnalytics;}

}

package org.cocos2dx.javascript;

/**
 * What a pending Facebook or Google sign-in is for: logging in, or binding to the current account.
 */
public enum AccOperateType {
    /**
     * Login and bind values differ only in what the sign-in result is used for.
     */
    LOGIN_FACEBOOK, BIND_FACEBOOK, LOGIN_GOOGLE, BIND_GOOGLE
}

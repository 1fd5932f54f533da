// Stand-in for the maker's real-name verification state type (held, never called).
package com.syvitia.sdk.realname.bean;

public class IGGRealNameVerificationState {
}

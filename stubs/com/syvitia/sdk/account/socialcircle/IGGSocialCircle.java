// Stand-in for the maker's social circle type (held, never called).
package com.syvitia.sdk.account.socialcircle;

public class IGGSocialCircle {
}

// Stand-in for the analytics SDK's Identity: holds the identity module once registered.
package com.adobe.marketing.mobile;

/**
 * Identity extension.
 */
public class Identity {

    public static IdentityCore identityCore;
}

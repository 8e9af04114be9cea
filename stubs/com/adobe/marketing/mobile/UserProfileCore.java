// Stand-in for the analytics SDK's UserProfileCore: registers itself on the hub and does nothing else.
package com.adobe.marketing.mobile;

/**
 * The userprofile module, kept on the hub it was created on.
 */
public class UserProfileCore {

    public final EventHub hub;
    public final UserprofileModuleDetails details;

    public UserProfileCore(EventHub hub, UserprofileModuleDetails details) {
        this.hub = hub;
        this.details = details;
        hub.register(this);
    }
}

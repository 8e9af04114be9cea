// Stand-in for the analytics SDK's IdentityCore: registers itself on the hub and does nothing else.
package com.adobe.marketing.mobile;

/**
 * The identity module, kept on the hub it was created on.
 */
public class IdentityCore {

    public final EventHub hub;
    public final IdentityModuleDetails details;

    public IdentityCore(EventHub hub, IdentityModuleDetails details) {
        this.hub = hub;
        this.details = details;
        hub.register(this);
    }
}

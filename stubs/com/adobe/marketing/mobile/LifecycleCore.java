// Stand-in for the analytics SDK's LifecycleCore: registers itself on the hub and does nothing else.
package com.adobe.marketing.mobile;

/**
 * The lifecycle module, kept on the hub it was created on.
 */
public class LifecycleCore {

    public final EventHub hub;
    public final LifecycleModuleDetails details;

    public LifecycleCore(EventHub hub, LifecycleModuleDetails details) {
        this.hub = hub;
        this.details = details;
        hub.register(this);
    }
}

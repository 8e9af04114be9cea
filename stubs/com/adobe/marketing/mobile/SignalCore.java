// Stand-in for the analytics SDK's SignalCore: registers itself on the hub and does nothing else.
package com.adobe.marketing.mobile;

/**
 * The signal module, kept on the hub it was created on.
 */
public class SignalCore {

    public final EventHub hub;
    public final SignalModuleDetails details;

    public SignalCore(EventHub hub, SignalModuleDetails details) {
        this.hub = hub;
        this.details = details;
        hub.register(this);
    }
}

// Stand-in for the analytics SDK's EventHub: only keeps the modules registered on it; nothing is
// sent anywhere.
package com.adobe.marketing.mobile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the SDK modules created on this hub.
 */
public class EventHub {

    public final List<Object> modules = new CopyOnWriteArrayList<>();
    public boolean started;

    public void register(Object module) {
        modules.add(module);
    }
}

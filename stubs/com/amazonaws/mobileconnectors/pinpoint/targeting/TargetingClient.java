// Stand-in for the cloud SDK's TargetingClient: keeps the endpoint's user id and attributes.
package com.amazonaws.mobileconnectors.pinpoint.targeting;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device endpoint's profile as last set.
 */
public class TargetingClient {

    public String userId;
    public final Map<String, List<String>> attributes = new ConcurrentHashMap<>();
    public int updateCount;

    public void addAttribute(String name, List<String> values) {
        attributes.put(name, values);
    }

    /** updateEndpointProfile: only counted. */
    public void updateEndpointProfile() {
        updateCount++;
    }
}

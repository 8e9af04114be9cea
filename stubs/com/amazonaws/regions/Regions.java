// Stand-in for the cloud SDK's Regions: region names and fromName.
package com.amazonaws.regions;

/**
 * Cloud regions by name.
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_2("us-west-2"),
    EU_WEST_1("eu-west-1"),
    AP_NORTHEAST_1("ap-northeast-1"),
    AP_SOUTHEAST_1("ap-southeast-1"),
    AP_SOUTHEAST_2("ap-southeast-2");

    public final String name;

    Regions(String name) {
        this.name = name;
    }

    public static Regions fromName(String regionName) {
        for (Regions region : values()) {
            if (region.name.equals(regionName)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + regionName + " value!");
    }
}

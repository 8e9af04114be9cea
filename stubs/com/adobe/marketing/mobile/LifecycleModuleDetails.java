// Stand-in for the analytics SDK's LifecycleModuleDetails: the module's description, with no members
// the app reads.
package com.adobe.marketing.mobile;

/**
 * Description of the lifecycle module.
 */
public class LifecycleModuleDetails {
}

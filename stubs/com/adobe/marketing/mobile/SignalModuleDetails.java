// Stand-in for the analytics SDK's SignalModuleDetails: the module's description, with no members
// the app reads.
package com.adobe.marketing.mobile;

/**
 * Description of the signal module.
 */
public class SignalModuleDetails {
}

// Stand-in for the analytics SDK's UserprofileModuleDetails: the module's description, with no members
// the app reads.
package com.adobe.marketing.mobile;

/**
 * Description of the userprofile module.
 */
public class UserprofileModuleDetails {
}

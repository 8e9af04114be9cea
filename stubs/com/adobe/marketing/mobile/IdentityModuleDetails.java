// Stand-in for the analytics SDK's IdentityModuleDetails: the module's description, with no members
// the app reads.
package com.adobe.marketing.mobile;

/**
 * Description of the identity module.
 */
public class IdentityModuleDetails {
}

package lib.app.core.common.ui.screen.card;

/**
 * Arguments of the membership card destination: "target", the push target the card opens
 * ("1-1" .. "1-4"). Its class loader reads the arguments bundle.
 */
public class MembershipCardFragmentArgs {
}

package app.lib.core.base.ui.screen.menu;

import app.ui.action.LinkTransformFilter;
import net.velnebex.passport.android.view.fragment.hamburger.PersonalInformationFragment;

/**
 * LinkTransformFilter for the personal-information text: every link it makes points to the fixed
 * link.
 */
public class PersonalLinkTransformFilter extends LinkTransformFilter {

    public PersonalLinkTransformFilter(PersonalInformationFragment fragment, String link) {
        super(null, link);
    }
}

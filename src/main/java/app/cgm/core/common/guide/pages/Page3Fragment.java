package app.cgm.core.common.guide.pages;

import melsatro.co.uk.infinivocgm.startup_fragments.PermissionsFragment;

/**
 * Page 3 of the first-time-use guide: the permissions the app asks for.
 */
public class Page3Fragment extends PermissionsFragment {
}

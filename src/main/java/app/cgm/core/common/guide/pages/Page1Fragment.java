package app.cgm.core.common.guide.pages;

import melsatro.co.uk.infinivocgm.viewpager_fragments.StartupSettingsFragment;

/**
 * Page 1 of the first-time-use guide: the settings page of the startup sequence, where the units, targets and alarm toggles are chosen.
 */
public class Page1Fragment extends StartupSettingsFragment {
}

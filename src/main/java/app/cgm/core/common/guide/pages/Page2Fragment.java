package app.cgm.core.common.guide.pages;

import melsatro.co.uk.infinivocgm.viewpager_fragments.TAndCFragment;

/**
 * Page 2 of the first-time-use guide: the terms, accepted there.
 */
public class Page2Fragment extends TAndCFragment {
}

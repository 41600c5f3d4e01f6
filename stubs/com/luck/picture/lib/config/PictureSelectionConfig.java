/*
 * Stand-in for PictureSelector's PictureSelectionConfig (gone in 3.11.1, which is served): only the
 * member this app reads. 3.11 keeps the style in SelectorProviders' current SelectorConfig; this
 * field takes it from there when the class is first used (during the first crop).
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.style.PictureSelectorStyle;

public final class PictureSelectionConfig {
    public static PictureSelectorStyle selectorStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle;

    private PictureSelectionConfig() {}
}

/*
 * RxJava mapping step that stores the emitted CGMService on the settings fragment and returns that
 * service's sensor status subject in its place.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import io.reactivex.functions.Function;

public final class SettingsCgmServiceMapper implements Function {
    public final SettingsFragment fragment;

    public SettingsCgmServiceMapper(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object service) {
        SettingsFragment settingsFragment = this.fragment;
        // The service is cached before the subject is returned, so fragment code can reach
        // cgmService once the stream has passed this step.
        settingsFragment.cgmService = (CGMService) service;
        return settingsFragment.cgmService.sensorStatusSubject;
    }
}

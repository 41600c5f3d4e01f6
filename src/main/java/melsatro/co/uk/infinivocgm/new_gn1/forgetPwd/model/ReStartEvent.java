package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** EventBus event: the login is no longer valid; the app starts again at the login screen. */
public class ReStartEvent {
}

package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** EventBus event: the forgotten password has been set anew. */
public class FinishResetEvent {
}

package app.net.holder;

/**
 * <B>方法名称：</B>NoOpMarker<BR>
 * <B>概要说明：</B>NoOpMarker无功能<BR>
 */
public class NoOpMarker {
}

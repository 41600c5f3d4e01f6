package app.net.holder;

/**
 * <B>方法名称：</B>BaseMarker<BR>
 * <B>概要说明：</B>BaseMarker无功能<BR>
 */
public class BaseMarker {
}

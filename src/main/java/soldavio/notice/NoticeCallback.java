package soldavio.notice;

/**
 * 公告回调接口
 */
public interface NoticeCallback {
}

package soldavio.notice;

/**
 * 公告回调接口
 */
public interface NoticeCallback {

    // 公告结束（已确认或没有公告）
    void onNoticeFinished();
}

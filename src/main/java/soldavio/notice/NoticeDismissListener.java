package soldavio.notice;

import android.view.View;

import soldavio.dialog2.TipsDialog;

/**
 * 公告提示框按钮点击的监听实现类
 */
public class NoticeDismissListener implements TipsDialog.TipsDialogListener {
    /**
     * Read on click to reach the caller's notice listener held by the request callback.
     */
    public final LoadingNoticeCallback notice;

    /**
     * 构造函数
     *
     * @param notice 公告请求回调对象
     */
    public NoticeDismissListener(LoadingNoticeCallback notice) {
        this.notice = notice;
    }

    @Override
    public void onSure(View view) {
        // The notice counts as finished only when its sure button is pressed. A null listener ends
        // quietly.
        NoticeCallback callback = notice.listener;
        if (callback != null) {
            callback.onNoticeFinished();
        }
    }

    @Override
    public void onCancel(View view) {
        // 公告提示界面无cancel按钮，因此此方法不执行任何操作
    }
}

/*
 * Result callback of the announcement request, and both paths first dismiss the loading dialog. A
 * failure logs the message and shows a network tip; each confirm calls SdkHelper.showNotice again
 * with the same listener, which starts a new request. A success with a notice shows its text,
 * marks SessionState.isNoticeShowing, and leaves onNoticeFinished to NoticeDismissListener. With
 * no notice, the listener is called at once.
 */
package soldavio.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.dialog2.TipsDialog;
import soldavio.loading.LoadingDialog;
import soldavio.request.ResultCallback;
import soldavio.response.AnnouncementResponse;
import soldavio.util.AppUtils;

/**
 * 公告异步回调的实现
 */
public final class LoadingNoticeCallback implements ResultCallback {
    /**
     * 加载框对象
     */
    public final LoadingDialog loadingDialog;
    /**
     * 当前Activity对象
     */
    public final Activity activity;
    /**
     * 公告回调接口对象
     */
    public final NoticeCallback listener;

    /**
     * 构造函数，初始化属性
     *
     * @param loadingDialog 加载框对象
     * @param activity      当前Activity对象
     * @param listener      公告回调接口对象
     */
    public LoadingNoticeCallback(LoadingDialog loadingDialog,
                                 Activity activity,
                                 NoticeCallback listener) {
        this.loadingDialog = loadingDialog;
        this.activity      = activity;
        this.listener      = listener;
    }

    /**
     * statusCode is ignored; only the message reaches the log.
     */
    @Override
    public void onFailure(int statusCode, String message) {
        // 隐藏加载框
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // 打印错误日志
        SdkHelper.logError("获取公告接口失败：" + message);

        // 显示弹框
        String tipsMessage = AppUtils.getStringResource(activity, "joy_string_tips_network_abnormal");

        // 显示对话框
        TipsDialog dialog   = new TipsDialog(activity);
        // The dialog shows the localized resource text, not the server message, which only goes to
        // the log.
        dialog.content      = tipsMessage;
        dialog.show();
        // The listener is set after show(). This works because TipsDialog reads it only when a
        // button is clicked.
        dialog.listener = new TipsDialog.TipsDialogListener() {
            @Override
            public void onSure(View view) {
                // 重新获取公告界面
                SdkHelper.showNotice(activity, listener);
            }

            @Override
            public void onCancel(View view) {
                // 公告提示界面无cancel按钮，因此此方法不执行任何操作
            }
        };
    }

    @Override
    public void onSuccess(Object data) {
        // Any other response type throws here. data and hasnotice must be non-null, while a null
        // or empty content is treated as no notice.
        AnnouncementResponse response = (AnnouncementResponse) data;

        // 隐藏加载框
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // 公告内容
        String notice = response.data.content;
        // 公告状态
        String status = response.data.hasnotice;
        // 判断是否有公告
        if (status.equals("1") && !TextUtils.isEmpty(notice)) {
            // 修改全局的状态，表示当前有公告对话框正在显示
            SessionState.isNoticeShowing = true;
            // 公告存在的情况
            TipsDialog dialog   = new TipsDialog(activity);
            dialog.content      = notice;
            // isNoticeShowing stays true after this method returns; nothing in this class sets it
            // back.
            dialog.show();
            // The caller's onNoticeFinished is deferred until the user confirms the notice,
            // reached through this callback's listener field.
            dialog.listener = new NoticeDismissListener(this);
        } else {
            // 公告不存在的情况
            SdkHelper.logDebug("没有公告");

            // 直接调用接入方的回调
            if (listener != null) {
                // Reached when hasnotice is not "1" or the content is null or empty. For example,
                // hasnotice "1" with an empty content ends the notice step here. A null listener
                // makes it end silently.
                listener.onNoticeFinished();
            }
        }
    }
}

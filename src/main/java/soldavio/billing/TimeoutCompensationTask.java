/*
 * Runs when the 60-second checkout timer fires and sets BillingManager's compensating flag to
 * true.
 */
package soldavio.billing;

import soldavio.ad.forward.SdkHelper;

public class TimeoutCompensationTask implements Runnable{

    public TimeoutCompensationTask(CallbackHolder holder) {
    }

    @Override
    public void run() {
        SdkHelper.logDebug("到达时间，认定为服务端协助补单");
        BillingManager.setCompensating(true);
    }
}

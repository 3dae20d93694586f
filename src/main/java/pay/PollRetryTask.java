/*
 * Delayed retry for PaymentStatusCallback: sets the shared order record's duration to 30, so the
 * next status result is treated as final, then reruns verification.
 */
package pay;

import soldavio.ad.forward.SdkHelper;

public class PollRetryTask implements Runnable {

    public final PaymentStatusCallback poller;

    public PollRetryTask(PaymentStatusCallback poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.orderRecord.duration = 30;
        SdkHelper.verifyOrder(poller.activity, poller.orderRecord);
    }
}

// Stand-in for the UC (Gism) attribution SDK's GismEventBuilder: pay and register events.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder {
    public static PayEventBuilder onPayEvent() { return new PayEventBuilder(); }

    public static RegisterEventBuilder onRegisterEvent() { return new RegisterEventBuilder(); }

    /**
     * An event here is only text, such as "pay true 6.0 alipay" from isPaySuccess(true),
     * payAmount(6) and payChannelName("alipay").
     */
    static IGismEvent event(final String text) {
        return new IGismEvent() {
            @Override
            public String toString() { return text; }
        };
    }

    public static class PayEventBuilder {
        boolean success;
        float amount;
        String channel;

        public PayEventBuilder isPaySuccess(boolean success) { this.success = success; return this; }

        public PayEventBuilder payAmount(float amount) { this.amount = amount; return this; }

        public PayEventBuilder payChannelName(String channel) { this.channel = channel; return this; }

        public IGismEvent build() { return event("pay " + success + " " + amount + " " + channel); }
    }

    public static class RegisterEventBuilder {
        boolean success;
        String type;

        public RegisterEventBuilder isRegisterSuccess(boolean success) { this.success = success; return this; }

        public RegisterEventBuilder registerType(String type) { this.type = type; return this; }

        public IGismEvent build() { return event("register " + success + " " + type); }
    }
}

/*
 * Real-name verification result holding a verified flag, an adult flag and an age. Its constructor
 * always passes a null message to the base class.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkRealNameCallBackModel extends SoldaVioSdkBaseCallBackModel {
    public boolean isReal;

    public boolean isAdult;

    /**
     * Stored as a plain int with no range check, so any value the caller passes is kept.
     */
    public int age;

    public SoldaVioSdkRealNameCallBackModel(boolean isReal, boolean isAdult, int age) {
        // Passes a null message, so getMessage returns null unless the public field is later
        // assigned.
        super(null);
        this.isReal = isReal;
        this.isAdult = isAdult;
        this.age = age;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isReal() {
        return isReal;
    }

    public int getAge() {
        return age;
    }
}

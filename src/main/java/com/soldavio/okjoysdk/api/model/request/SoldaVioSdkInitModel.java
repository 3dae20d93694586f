/*
 * Holds the two debug switches passed to init. Both fields are public booleans that default to
 * false, so calling a setter is optional.
 */
package com.soldavio.okjoysdk.api.model.request;

public class SoldaVioSdkInitModel {
    public boolean isDebug;
    public boolean isAdvDebug;

    public boolean isAdvDebug() {
        return isAdvDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setAdvDebug(boolean advDebug) {
        isAdvDebug = advDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}

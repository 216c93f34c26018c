// Stand-in for com.mellerix.bhtsdk.bhtsetting.BhtSettingLibraryResult (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.bhtsetting;

public class BhtSettingLibraryResult {
    private String finishTime;
    private boolean success;
    private String errorCode;

    void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLResultTrailer (not served): follows one detected
// object from frame to frame; an app subclass overrides the callbacks it needs.
package com.huawei.hms.mlsdk.common;

public class MLResultTrailer<T> {

    public void objectCreateCallback(int itemId, T obj) {
    }

    public void objectUpdateCallback(MLAnalyzer.Result<T> result, T obj) {
    }

    public void lostCallback(MLAnalyzer.Result<T> result) {
    }

    public void completeCallback() {
    }
}

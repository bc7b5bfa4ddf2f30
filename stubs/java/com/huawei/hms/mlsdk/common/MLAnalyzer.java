// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLAnalyzer (not served): an analyzer of camera frames
// that hands its results to a transactor. This host has no ML Kit models, so no analyzer is available.
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

public abstract class MLAnalyzer<T> {

    MLTransactor<T> transactor;

    public void setTransactor(MLTransactor<T> transactor) {
        this.transactor = transactor;
    }

    public boolean isAvailable() {
        return false;
    }

    public static class Result<T> {
        private final SparseArray<T> analyseList;

        public Result(SparseArray<T> analyseList) {
            this.analyseList = analyseList;
        }

        public SparseArray<T> getAnalyseList() {
            return analyseList;
        }
    }

    public interface MLTransactor<T> {
        void transactResult(Result<T> result);

        void destroy();
    }
}

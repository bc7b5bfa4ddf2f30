// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLCompositeAnalyzer (not served): several analyzers
// run on the same frames; available only when every one of them is.
package com.huawei.hms.mlsdk.common;

import java.util.ArrayList;
import java.util.List;

public class MLCompositeAnalyzer extends MLAnalyzer<Object> {

    private final List<MLAnalyzer<?>> analyzers;

    private MLCompositeAnalyzer(List<MLAnalyzer<?>> analyzers) {
        this.analyzers = analyzers;
    }

    @Override
    public boolean isAvailable() {
        for (MLAnalyzer<?> analyzer : analyzers) {
            if (!analyzer.isAvailable()) return false;
        }
        return true;
    }

    public static class Creator {
        private final List<MLAnalyzer<?>> analyzers = new ArrayList<>();

        public Creator add(MLAnalyzer<?> analyzer) {
            analyzers.add(analyzer);
            return this;
        }

        public MLCompositeAnalyzer create() {
            return new MLCompositeAnalyzer(analyzers);
        }
    }
}

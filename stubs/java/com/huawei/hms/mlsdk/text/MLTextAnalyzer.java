// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.text.MLTextAnalyzer (not served): the text recognizer, whose
// on-device model this host does not have.
package com.huawei.hms.mlsdk.text;

import android.content.Context;

import com.huawei.hms.mlsdk.common.MLAnalyzer;

public class MLTextAnalyzer extends MLAnalyzer<MLText.Block> {

    public static class Factory {
        public Factory(Context context) {
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer();
        }
    }
}

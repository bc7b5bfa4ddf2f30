// Stands in for Huawei Scan Kit's com.huawei.hms.ml.scan.HmsScanAnalyzer (not served): the code scanner, whose
// on-device model this host does not have.
package com.huawei.hms.ml.scan;

import android.content.Context;

import com.huawei.hms.mlsdk.common.MLAnalyzer;

public class HmsScanAnalyzer extends MLAnalyzer<HmsScan> {

    public static class Creator {
        public Creator(Context context) {
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer();
        }
    }
}

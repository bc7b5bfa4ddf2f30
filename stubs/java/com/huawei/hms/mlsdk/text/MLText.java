// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.text.MLText (not served): recognised text; a Block is one
// paragraph of it.
package com.huawei.hms.mlsdk.text;

public class MLText {

    public static class Block {
        private final String stringValue;

        public Block(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }
}

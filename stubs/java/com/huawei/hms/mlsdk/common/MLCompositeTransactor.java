// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLCompositeTransactor (not served): keeps one trailer,
// made by the factory, per object id in the results, and tells it when its object appears, changes or is lost.
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

public class MLCompositeTransactor<T> implements MLAnalyzer.MLTransactor<T> {

    public interface TrailerFactory<T> {
        MLResultTrailer<T> create(T obj);
    }

    private final TrailerFactory<T> factory;
    private final SparseArray<MLResultTrailer<T>> trailers = new SparseArray<>();

    private MLCompositeTransactor(TrailerFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void transactResult(MLAnalyzer.Result<T> result) {
        SparseArray<T> items = result.getAnalyseList();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            MLResultTrailer<T> trailer = trailers.get(id);
            if (trailer == null) {
                trailer = factory.create(items.valueAt(i));
                trailers.put(id, trailer);
                trailer.objectCreateCallback(id, items.valueAt(i));
            }
            trailer.objectUpdateCallback(result, items.valueAt(i));
        }
        for (int i = trailers.size() - 1; i >= 0; i--) {
            if (items.indexOfKey(trailers.keyAt(i)) < 0) {
                trailers.valueAt(i).lostCallback(result);
                trailers.removeAt(i);
            }
        }
    }

    @Override
    public void destroy() {
        for (int i = 0; i < trailers.size(); i++) trailers.valueAt(i).completeCallback();
        trailers.clear();
    }

    public static class Creator<T> {
        private final TrailerFactory<T> factory;

        public Creator(TrailerFactory<T> factory) {
            this.factory = factory;
        }

        public MLCompositeTransactor<T> create() {
            return new MLCompositeTransactor<>(factory);
        }
    }
}

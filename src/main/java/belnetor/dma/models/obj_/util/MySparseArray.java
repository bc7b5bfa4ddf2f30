/*
 * Maps keys to values through two parallel lists, where index i of the key list pairs with index i
 * of the value list. Every method keeps both lists the same length and order. Lookups are linear
 * scans that match keys by equals and act on the first matching key.
 */
package belnetor.dma.models.obj_.util;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Generic key/value array backed by two parallel lists
 *
 * @param <K> Key type
 * @param <V> Value type
 */
public class MySparseArray<K extends Comparable<K>, V> {
    private ArrayList<V> valueList;
    private ArrayList<K> keyList;

    public MySparseArray() {
        valueList = new ArrayList<V>();
        keyList = new ArrayList<K>();
    }

    /**
     * Appends without checking for the key, so duplicate keys can exist; get and remove then see
     * only the first one.
     */
    public void add(K k, V v) {
        valueList.add(v);
        keyList.add(k);

    }

    public boolean contains(K k) {
        return keyList.indexOf(k) >= 0;
    }

    public V get(K k) {
        int index = keyList.indexOf(k);

        return index >= 0 ? valueList.get(index) : null;
    }

    public boolean remove(K k) {

        int index = keyList.indexOf(k);
        if (index >= 0) {
            valueList.remove(index);
            keyList.remove(index);
            return true;
        }
        return false;
    }

    /**
     * Exchange sort, O(n^2): for keys [3,1,2] ascending, i=0 swaps 3 and 1 to give [1,3,2], then
     * i=1 swaps 3 and 2 to give [1,2,3]. Null keys come first when sorting ascending.
     */
    public void sortByKey(boolean descending) {


            int i = 0, j = 0;
            K aux_key;
            V aux_value;
            for (i = 0; i < keyList.size() - 1; i++) {
                for (j = i + 1; j < keyList.size(); j++) {
                    // keys and values are swapped together to keep them paired
                    if ((compareTo(keyList.get(i), keyList.get(j)) < 0 && descending) || (compareTo(keyList.get(i), keyList.get(j)) > 0 && !descending)) {
                        aux_key = keyList.get(i);
                        keyList.set(i, keyList.get(j));
                        keyList.set(j, aux_key);
                        aux_value = valueList.get(i);
                        valueList.set(i, valueList.get(j));
                        valueList.set(j, aux_value);
                    }
                }
            }
        }
        /**
         * Returns the stored key that the comparator calls equal, not a boolean, and returns null
         * when no key matches.
         */
        public K contains(K objectKey, Comparator<K> comparator) {
            for (K anotherKey : keyList) {
                if (comparator.compare(anotherKey, objectKey) == 0) {
                    return anotherKey;
                }
            }
            return null;
        }


    public static <T extends Comparable<T>> int compareTo(T objectKey1, T objectKey2) {

        if (objectKey1 == null && objectKey2 == null) {
            return 0;
        } else if (objectKey1 == null) {
            return -1;
        } else if (objectKey2 == null) {
            return 1;
        } else {
            return objectKey1.compareTo(objectKey2);
        }
    }

    /**
     * Returns a new list, so changing it leaves the internal lists untouched.
     */
    public ArrayList<K> getKeys() {
        return new ArrayList<K>(keyList);
    }

    public ArrayList<V> getList() {
        return new ArrayList<V>(valueList);
    }
}

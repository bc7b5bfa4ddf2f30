package belnetor.dma.models.obj_.util;

/**
 * Immutable holder of five values of any types.
 */
public class Quintuple5<F, S, T, V, Z> {
    private final F first;
    private final S second;
    private final T third;
    private final V fourth;
    private final Z fifth;



    /**
     * Private, so create is the only way to build one.
     */
    private Quintuple5(F first, S second, T third, V fourth, Z fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Checks the two objects for equality
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null || !(o instanceof Quintuple5)) {
            return false;
        }

        Quintuple5<?, ?, ?, ?, ?> that = (Quintuple5<?, ?, ?, ?, ?>) o;
        // Field-wise and null-safe: a null field matches only a null field. Type arguments are
        // erased, so equal elements mean equal tuples whatever types were declared.
        return ((this.first != null && this.first.equals(that.first)) || (this.first == null && that.first == null))
                && ((this.second != null && this.second.equals(that.second)) || (this.second == null && that.second == null))
                && ((this.third != null && this.third.equals(that.third)) || (this.third == null && that.third == null))
                && ((this.fourth != null && this.fourth.equals(that.fourth)) || (this.fourth == null && that.fourth == null))
                && ((this.fifth != null && this.fifth.equals(that.fifth)) || (this.fifth == null && that.fifth == null));
    }

    /**
     * A convenience method for creating an appropriately typed Quintuple5 instance.
     * @param a the first object in the Quintuple5
     * @param b the second object in the Quintuple5
     * @param c the third object in the Quintuple5
     * @param d the fourth object in the Quintuple5
     * @param e the fifth object in the Quintuple5
     * @return a Quintuple5 that is templatized with the types of a, b, c, d and e
     */
    public static <F, S, T, V, Z> Quintuple5<F, S, T, V, Z> create(F a, S b, T c, V d,Z e) {
        return new Quintuple5<F, S, T, V, Z>(a, b, c, d,e);
    }

}

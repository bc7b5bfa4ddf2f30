package belnetor.dma.models.obj_.util;

/**
 * Immutable holder of three public values. The constructor and create build the same thing.
 */
public class Tuple3<F, S, T> {

    /** First object in Triple. */
    public final F first;

    /** Second object in Triple. */
    public final S second;

    /** Third object in Triple. */
    public final T third;

    /**
     * Constructor for a Triple.
     *
     * @param a the first object in the Triple
     * @param b the second object in the Triple
     * @param c the third object in the Triple
     */
    public Tuple3(F a, S b, T c) {
        this.first = a;
        this.second = b;
        this.third = c;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Tuple3} to which this one is to be checked for equality
     * @return true if the underlying objects of the Triple are all considered
     *         equal
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null || !(o instanceof Tuple3)) {
            return false;
        }

        Tuple3<?, ?,?> that = (Tuple3<?, ?,?>) o;
        // Element-wise and null-safe: (1, null, 2) equals (1, null, 2) but not (1, 3, 2). Erased
        // type arguments are not compared.
        return ((this.first != null && this.first.equals(that.first)) || (this.first == null && that.first == null))
                && ((this.second != null && this.second.equals(that.second)) || (this.second == null && that.second == null))&& ((this.third != null && this.third.equals(that.third)) || (this.third == null && that.third == null));
    }

    /**
     * A convenience method for creating an appropriately typed Triple instance.
     *
     * @param a the first object in the Triple
     * @param b the second object in the Triple
     * @param c the third object in the Triple
     * @return a Triple that is templatized with the types of a, b and c
     */
    public static <F, S,T> Tuple3<F, S,T> create(F a, S b,T c) {
        return new Tuple3<>(a, b,c);
    }

}

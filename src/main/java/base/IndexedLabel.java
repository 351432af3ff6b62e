/*
 * Pairs a text label with an integer index in a mutable holder.
 */
package base;

public final class IndexedLabel {
    public String label;
    public int index;

    public IndexedLabel(String label, int index) {
        this.label = label;
        this.index = index;
    }
}

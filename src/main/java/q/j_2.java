/*
 * Extends d with a list e0 of d children. q() empties the list before the base q(), r() runs on
 * this object and then on each child with the same cache, and y() recurses into every child that
 * is itself a j_2.
 */
package q;

import java.util.ArrayList;

public class j_2 extends d {
    public ArrayList<d> e0;

    public j_2() {
        e0 = new ArrayList<>();
    }

    @Override
    public void q() {
        e0.clear();
        super.q();
    }

    @Override
    public final void r(p.c_2 cache) {
        super.r(cache);
        final int size = e0.size();
        for (int i = 0; i < size; ++i) {
            e0.get(i).r(cache);
        }
    }

    public void y() {
        if (e0 == null) {
            return;
        }
        int n = e0.size();
        for (int i = 0; i < n; i++) {
            d widget = e0.get(i);
            if (widget instanceof j_2) {
                ((j_2) widget).y();
            }
        }
    }
}

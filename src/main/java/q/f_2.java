/*
 * Holds one c_2, h0, chosen by orientation i0 (field z for 0, field y for 1) and kept as the only
 * entry of H and in every slot of G. a() turns the first set one of f0, g0 and e0 into calls on
 * the p.d it receives, relating h0 to LEFT/RIGHT or TOP/BOTTOM values from K. x() writes a value
 * read for h0 into P or Q.
 */
package q;

public final class f_2 extends d {
    public float e0;
    public int f0;
    public int g0;
    public int i0;

    public c_2 h0;

    public f_2() {
        // -1 marks e0, f0 and g0 as unset; a() checks f0, then g0, then e0, so an earlier one
        // hides the later ones.
        e0 = -1.0F;
        f0 = -1;
        g0 = -1;
        h0 = z;
        i0 = 0;
        H.clear();
        H.add(h0);
        final int length = G.length;
        for (int i = 0; i < length; i++) {
            G[i] = h0;
        }
    }

    @Override
    public final void a(p.d system) {
        // Nothing is emitted without K; K is cast to e_2 here.
        final e_2 rootContainer = (e_2) K;
        if (rootContainer == null) {
            return;
        }
        c_2 left = rootContainer.e(c_2.a_2.LEFT);
        c_2 right = rootContainer.e(c_2.a_2.RIGHT);
        final d widget = K;
        boolean isTargetWidthWrapContent;
        // The extra calls in the f0 and g0 branches run only when K's J entry equals 2: index 0
        // for an orientation other than 0, index 1 for orientation 0.
        isTargetWidthWrapContent = widget != null && widget.J[0] == 2;
        // Orientation 0 is positioned against the parent's top and bottom
        if (i0 == 0) {
            left = rootContainer.e(c_2.a_2.TOP);
            right = rootContainer.e(c_2.a_2.BOTTOM);
            final d widget2 = K;
            isTargetWidthWrapContent = widget2 != null && widget2.J[1] == 2;
        }
        if (f0 != -1) {
            final p.h_2 first = system.k(h0);
            final p.h_2 second = system.k(left);
            system.e(first, second, f0, 8);
            if (isTargetWidthWrapContent) {
                final p.h_2 third = system.k(right);
                system.f(third, first, 0, 5);
            }
        } else if (g0 != -1) {
            final p.h_2 first = system.k(h0);
            final p.h_2 second = system.k(right);
            // g0 is passed negated against RIGHT or BOTTOM, so g0 = 40 passes -40.
            system.e(first, second, -g0, 8);
            if (isTargetWidthWrapContent) {
                system.f(first, system.k(left), 0, 5);
                system.f(second, first, 0, 5);
            }
        } else if (e0 != -1.0F) {
            final p.h_2 first = system.k(h0);
            final p.h_2 second = system.k(right);
            final float percent = this.e0;
            final p.b_2 row = system.l();
            // The row weighs h0's value by -1 and the RIGHT or BOTTOM value by e0; for example, e0
            // = 0.5 gives -1 and 0.5.
            row.d.d(first, -1.0F);
            row.d.d(second, percent);
            system.c(row);
        }
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final c_2 e(final c_2.a_2 type) {
        switch (type) {
            case LEFT:
            case RIGHT:
                if (i0 == 1) {
                    return h0;
                }
                break;
            case TOP:
            case BOTTOM:
                if (i0 == 0) {
                    return h0;
                }
                break;
            default:
                return null;
        }
        // Reached when the side and i0 disagree: LEFT with i0 = 0 throws AssertionError("LEFT").
        // Types other than these four return null.
        throw new AssertionError(type.name());
    }

    @Override
    public final void x(final p.d system) {
        if (K == null) {
            return;
        }
        final int margin = p.d.n(h0);
        if (i0 == 1) {
            P = margin;
            Q = 0;
            s(K.g());
            v(0);
            return;
        }
        P = 0;
        Q = margin;
        v(K.j());
        s(0);
    }

    public final void y(final int orientation) {
        if (this.i0 == orientation) {
            return;
        }
        this.i0 = orientation;
        H.clear();
        h0 = (this.i0 == 1 ? y : z);
        H.add(h0);
        final int length = G.length;
        for (int i = 0; i < length; i++) {
            G[i] = h0;
        }
    }
}

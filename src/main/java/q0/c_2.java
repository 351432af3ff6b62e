/*
 * Reads short values from b at byte offset c + index, giving 0 for any index not below d;
 * constructing one first makes sure u_2.g exists.
 */
package q0;

import e4.u_2;

import java.nio.ByteBuffer;

public class c_2 {
    public int a;
    public ByteBuffer b;
    public int c;
    public int d;

    public c_2() {
        if (u_2.g == null) {
            u_2.g = new u_2();
        }
    }

    public final int a(final int index) {
        if (index < d) {
            return b.getShort(c + index);
        }
        return 0;
    }
}

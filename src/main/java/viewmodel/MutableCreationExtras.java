package viewmodel;

public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        y8.d.e(initialExtras, "initialExtras");
        // Copies the entries present now; later changes to initialExtras are not seen.
        this.map.putAll(initialExtras.map);
    }
}

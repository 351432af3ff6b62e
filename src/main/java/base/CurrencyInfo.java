package base;

/**
 * One entry of the currency list: its code ("USD"), its display name and the address of its flag
 * image.
 */
public final class CurrencyInfo {
    public final String code;
    public final String name;
    public final String flag;

    public CurrencyInfo(String code, String name, String flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }
}

package model;

/**
 * One entry of MainActivity's tool list: its name and its icon (a drawable resource).
 */
public final class ToolItem {
    public final String name;
    public final int icon;

    public ToolItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}

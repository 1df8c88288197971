package unnamed;

/**
 * Stores the given item array as-is, plus the index of the item selected at start.
 */
final class MenuGroup {
    MenuGroup(MenuItem[] items, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.items = items;
    }

    MenuItem[] items;
    int selectedIndex;
}

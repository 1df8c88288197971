package unnamed;

/**
 * Stores the given item array as-is, plus a duration.
 */
final class MenuGroup {
    MenuGroup(MenuItem[] frames, int duration) {
        this.duration = duration;
        this.frames = frames;
    }

    MenuItem[] frames;
    int duration;
}

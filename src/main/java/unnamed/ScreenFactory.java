/*
 * Fixed-size object pool. The constructor makes count objects through create and tags each with
 * this pool. acquire pops from the free stack and returns null when none are left; release pushes
 * an object back.
 */
package unnamed;

abstract class ScreenFactory {
    private Component[] all;
    private Component[] free;
    private int freeCount;

    protected abstract Component create();

    ScreenFactory(int count) {
        freeCount = count - 1;
        all = new Component[count];
        free = new Component[count];
        for (int i = 0; i < count; i++) {
            all[i] = free[i] = create();
            all[i].pool = this;
        }
    }

    final void release(Component entity) {
        System.err.println("relesing entity " + entity);
        free[++freeCount] = entity;
    }

    final Component acquire() {
        if (freeCount < 0) {
            return null;
        }
        return free[freeCount--];
    }

}

/*
 * Holds pointer, progress and matrix state beside a growable array of StateListener references.
 * Listeners are added at most once, compared by identity, and keep insertion order. Removal shifts
 * later ones down, notifyAllListeners calls each and then empties the list, and reset clears state
 * and listeners and sets type to 5.
 */
package app.state;

import java.util.Arrays;

public final class ListenerList {

    public boolean active;

    public int activePointerId = -1;

    public int secondaryPointerId = -1;

    public int state = 0;

    public int pendingCount = 0;

    public int type;

    public boolean dragging = false;

    public float progress;

    public float[] matrix = new float[9];

    public float[] tempMatrix = new float[9];

    public StateListener[] listeners = new StateListener[16];

    public int listenerCount = 0;

    public ListenerList(int type) {
        this.type = type;
    }

    public final void addListener(StateListener listener) {
        int count = this.listenerCount;
        for (int i = 0; i < count; i++) {
            if (listeners[i] == listener) return;
        }
        // Capacity doubles when full: the 17th listener grows the array from 16 to 32 slots.
        if (count >= listeners.length) {
            listeners = Arrays.copyOf(listeners, listeners.length * 2);
        }
        listeners[listenerCount] = listener;
        listenerCount++;
    }

    public final void removeListener(StateListener listener) {
        int count = this.listenerCount;
        for (int i = 0; i < count; i++) {
            if (listeners[i] == listener) {
                // Later entries shift down one: removing b from [a, b, c] leaves a, c in the first
                // two slots and a count of 2.
                while (i < count - 1) {
                    listeners[i] = listeners[i + 1];
                    i++;
                }
                listenerCount--;
                return;
            }
        }
    }

    public final void reset() {
        type = 5;
        state = 0;
        activePointerId = -1;
        secondaryPointerId = -1;
        progress = 0;
        dragging = false;
        int count = this.listenerCount;
        for (int i = 0; i < count; i++) {
            listeners[i] = null;
        }
        listenerCount = 0;
        pendingCount = 0;
        active = false;
        Arrays.fill(tempMatrix, 0f);
    }

    public final void notifyAllListeners(StateListener listener) {
        int count = this.listenerCount;
        for (int i = 0; i < count; i++) {
            // Each listener's update receives the passed listener and false.
            listeners[i].update(listener, false);
        }
        listenerCount = 0;
    }

    @Override
    public final String toString() {
        // Returns only the active pointer id, as text.
        return "" + activePointerId;
    }
}

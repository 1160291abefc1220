package it.mivaria.client.util;

import net.minecraft.client.KeyMapping;

/**
 * Turns a key binding into "fire once on press" events, also catching presses that were
 * released again before the next poll.
 */
public final class KeyTrigger {
    private final KeyMapping binding;
    private boolean down;

    public KeyTrigger(KeyMapping binding) {
        this.binding = binding;
    }

    public KeyMapping binding() {
        return binding;
    }

    /**
     * Returns true once per press. Queued clicks are drained every call; a press that started and
     * ended between polls fires only if the key was not already held at the previous poll.
     */
    public boolean poll() {
        boolean queued = false;
        while (binding.consumeClick()) queued = true;
        boolean isDown = binding.isDown();
        if (isDown) {
            if (down) return false;
            down = true;
            return true;
        }
        boolean wasDown = down;
        down = false;
        return queued && !wasDown;
    }

    /**
     * Drops pending clicks and syncs to the current key state so a held key does not fire on the
     * next poll.
     */
    public void reset() {
        while (binding.consumeClick()) {
        }
        down = binding.isDown();
    }
}

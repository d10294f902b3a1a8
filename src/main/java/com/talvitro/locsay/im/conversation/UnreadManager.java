package com.talvitro.locsay.im.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the total of unread IM messages and tells the watchers when it changes.
 */
public class UnreadManager {

    private static final UnreadManager instance = new UnreadManager();

    private final List<UnreadListener> watchers = new ArrayList<>();

    public static UnreadManager getInstance() {
        return instance;
    }

    /**
     * A watcher is added once.
     */
    public void addUnreadWatcher(UnreadListener watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void updateUnread(int count) {
        for (UnreadListener watcher : new ArrayList<>(watchers)) {
            watcher.updateUnread(count);
        }
    }

    public interface UnreadListener {
        void updateUnread(int count);
    }
}

// Stands in for HermesEventBus (xiaofei.library:hermes-eventbus, not served): in-process only, hands on to greenrobot EventBus 3.1.1.
package xiaofei.library.hermeseventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's bus. Subscribers declare {@code @Subscribe} methods; EventBus delivers each posted event to
 * them on the thread their thread mode names.
 */
public class HermesEventBus {

    private static final HermesEventBus DEFAULT = new HermesEventBus();

    private final EventBus bus = EventBus.getDefault();

    public static HermesEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}

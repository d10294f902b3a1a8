package com.talvitro.locsay;

import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.entity.DaoMaster;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.server.Server;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.widget.ActivityStack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.database.Database;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement before each test and stops it after, always on the same loopback port: common.ApiConfig
 * keeps the base URL (System property "locsay.server") that it read when its class was loaded. Robolectric creates the
 * application before it applies rules, so tests extend {@link Base}, whose @BeforeClass sets the property first.
 */
public class ServerRule extends ExternalResource {
    private static final int PORT = port();
    private Server server;

    /** The port named by "locsay.server" if set (so every sandbox shares it), else a free one, set now. */
    private static int port() {
        String url = System.getProperty("locsay.server", "");
        if (url.startsWith("http://127.0.0.1:")) return Integer.parseInt(url.substring(17));
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("locsay.server", "http://127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bus events posted during the test, in order. */
    public final List<BusEvent> events = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Exception {
        server = Server.start(PORT);
        forgetEarlierTests();
        // The database lives as long as the process, so each test starts it empty.
        Database db = DaoSessionManager.getInstance().getMaster().getDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        DaoSessionManager.getInstance().getNewSession();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        // What is due runs before Robolectric drops the looper's queue: a click's re-enabling post (ButterKnife takes
        // no click until it runs, in any later test) among it.
        shadowOf(Looper.getMainLooper()).idle();
        HermesEventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Robolectric keeps one class loader for all tests, so what lives in static fields outlives a test: the bus keeps
     * the subscribers of screens that were never destroyed, the IM stand-in the messages and user of the test before,
     * ActivityStack its activities, ButterKnife's click filter a click whose re-enabling post never ran. Each test
     * starts without them.
     */
    private static void forgetEarlierTests() throws ReflectiveOperationException {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field bus = HermesEventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(HermesEventBus.getDefault(), new EventBus());
        TIMManager im = TIMManager.getInstance();
        for (String name : new String[]{"messages", "pushTokens"}) {
            Field field = TIMManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(im)).clear();
        }
        Field profiles = TIMFriendshipManager.class.getDeclaredField("profiles");
        profiles.setAccessible(true);
        ((Map<?, ?>) profiles.get(TIMFriendshipManager.getInstance())).clear();
        Field user = TIMManager.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        user.set(im, null);
        Field activities = ActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
    }

    @Subscribe
    public void on(BusEvent event) {
        events.add(event);
    }

    public BusEvent find(BusEvent.Type type) {
        for (BusEvent event : events) if (event.type == type) return event;
        return null;
    }

    /** Waits for an event of the type and returns its data. */
    public Object await(BusEvent.Type type) {
        await(() -> find(type) != null);
        return find(type).data;
    }

    /** Registers an account by phone through the app's AccountApi and logs it in, as the sign-up screens do. */
    public Store.Account signUp(String phone, String name, String password) {
        Context context = RuntimeEnvironment.getApplication();
        String md5 = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        AccountApi.sendVcode(context, phone, AccountApi.TYPE_LOGUP);
        await(BusEvent.Type.SEND_VCODE_SUCCESS);
        String code = store().code(phone);
        AccountApi.verifyVcode(context, phone, code, AccountApi.TYPE_LOGUP);
        await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        AccountApi.registerByPhone(context, md5, null, name, phone, code);
        await(BusEvent.Type.REGISTER_SUCCESS);
        events.clear();
        AccountApi.login(context, phone + "_1", md5);
        await(BusEvent.Type.TO_MAIN);
        await(BusEvent.Type.UPDATE_INFO);
        events.clear();
        return store().byIdentity(phone);
    }

    public Store store() {
        return server.store();
    }

    /**
     * Idles the main looper, where the app's HTTP answers are posted, until the condition holds (10 s at most). The
     * app's clock moves on with the wait, as a device's does, but only once what is due has run and the condition has
     * been checked: a screen started meanwhile can come up before what the clock brings (the IM login's answer).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The base of the tests that use the server. */
    public abstract static class Base {
        @Rule
        public final ServerRule server = new ServerRule();

        @BeforeClass
        public static void pointAppAtServer() {
            System.setProperty("locsay.server", "http://127.0.0.1:" + PORT);
            System.setProperty("locsay.cos", "http://127.0.0.1:" + PORT + "/cos");
        }
    }
}

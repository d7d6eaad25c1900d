package com.valsavex.dancebugs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;
import com.androidnetworking.AndroidNetworking;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import backend.Server;

/** Test support: the backend stand-in in-process, waiting on the app's network callbacks, and moving between screens as the app does. */
public final class Run {

    private static Server server;

    private Run() {
    }

    /** Starts the backend stand-in (as Paid) in-process once per JVM and points the app at it, unless the setting names one already. */
    public static synchronized Server backend() {
        if (server == null && System.getProperty("dancebugs.backend") == null) {
            try {
                server = Server.start(0, Paid::new);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("dancebugs.backend", server.url());
        }
        return server;
    }

    /** The stand-in, with the accounts a test names paid (the stand-in itself pays none). */
    private static final class Paid extends Server {
        final Set<String> users = ConcurrentHashMap.newKeySet();

        Paid(com.sun.net.httpserver.HttpServer http, com.google.gson.JsonObject db, java.nio.file.Path dir) {
            super(http, db, dir);
        }

        @Override
        protected boolean paid(com.google.gson.JsonObject u) {
            return users.contains(u.get("users_id").getAsString());
        }
    }

    /** Test data: exactly these accounts are paid (membership active, payments and passes accepted); with none, no account is. */
    public static void paid(String... usersIds) {
        Set<String> users = ((Paid) backend()).users;
        users.clear();
        users.addAll(java.util.Arrays.asList(usersIds));
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network calls finish and their callbacks run (on a slow machine, as long as calls are still out, up to 10 s). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 15 || AndroidNetworking.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start another one (of the type or a subtype), then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<?> startedType;
        try {
            startedType = Class.forName(started[0].getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!type.isAssignableFrom(startedType)) {
            throw new AssertionError("started " + startedType.getName());
        }
        return (T) Robolectric.buildActivity((Class<? extends Activity>) startedType, started[0]).setup().get();
    }

    /** The app's start: the launcher activity inside the application; the splash clip ends, the next screen opens. */
    public static Activity launch() {
        backend();
        try {
            // ButterKnife turns clicks back on from a main-looper post, which a test that ends right after a click drops.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LaunchScreenActivity splash = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        shadowOf(findVideo(splash.getWindow().getDecorView())).getOnCompletionListener().onCompletion(null);
        return next(splash, Activity.class);
    }

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView found = findVideo(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the login form, as a user does, and returns the home screen. */
    public static StartUp login(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.login(null);
        return next(login, StartUp.class);
    }
}

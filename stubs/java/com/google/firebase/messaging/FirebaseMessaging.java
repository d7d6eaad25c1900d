// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: push needs Google's servers, so the
// token is made locally, topics are only kept in a set, and deliver() hands a message to the app's
// messaging service (a run or a test calls it).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    public Set<String> getSubscribedTopics() {
        return topics;
    }

    /** Delivers a message to the service the manifest declares for com.google.firebase.MESSAGING_EVENT. */
    public static void deliver(Context context, RemoteMessage message) throws ClassNotFoundException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) throw new ClassNotFoundException("no service for com.google.firebase.MESSAGING_EVENT");
        deliver(context, Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class), message);
    }

    /** Builds the service, attaches it to the application and calls onMessageReceived on the main thread. */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> serviceClass, RemoteMessage message) {
        Runnable receive = () -> {
            try {
                FirebaseMessagingService service = serviceClass.getDeclaredConstructor().newInstance();
                service.attach(context.getApplicationContext());
                service.onMessageReceived(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) receive.run();
        else new Handler(Looper.getMainLooper()).post(receive);
    }
}

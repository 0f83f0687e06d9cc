package io.realm;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Closeable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Realm database, whose Android library needs native code and a build-time
 * bytecode step: objects are kept in memory, stored and read back as copies.
 */
public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> TABLES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Does nothing here, while Realm's init loads its native library and sets the default
     * configuration.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (TABLES) {
            transaction.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    /**
     * Returns a detached Gson copy, unlike Realm, which returns a managed object.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        E copy = copyFromRealm(object);
        table(object.getClass()).add(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        return (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    @Override
    public void close() {
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, key -> new CopyOnWriteArrayList<>());
    }
}

// Stand-in for AppJoint's io.github.prototypez.appjoint.AppJoint service lookup: the implementation
// of an interface is found through java.util.ServiceLoader (META-INF/services/<interface>),
// created lazily on first request and cached.
package io.github.prototypez.appjoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class AppJoint {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private AppJoint() {
    }

    /** The registered implementation of {@code type}, or null (stack trace printed) if none loads. */
    public static synchronized <T> T service(Class<T> type) {
        Object cached = SERVICES.get(type);
        if (cached != null) {
            return type.cast(cached);
        }
        try {
            Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (!it.hasNext()) {
                throw new IllegalStateException("No service registered for " + type.getName());
            }
            T service = it.next();
            SERVICES.put(type, service);
            return service;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}

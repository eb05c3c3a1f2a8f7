// Stand-in for LiveEventBus 1.x (com.jeremyliao.liveeventbus.LiveEventBus, the get().with(key) API):
// one LiveData per key; post() from any thread is delivered on the main thread; observe() is
// non-sticky and keeps the observer active from CREATED until the owner is destroyed; an exception
// thrown by an observer is logged and swallowed.
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    /** The channel for {@code key}; the type is not checked, as upstream. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        BusLiveData<Object> channel = bus.get(key);
        if (channel == null) {
            channel = new BusLiveData<>(key);
            bus.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public interface Observable<T> {
        void post(T value);

        void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
    }

    private static final class BusLiveData<T> implements Observable<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final String key;
        private int version;
        private final MutableLiveData<T> liveData = new MutableLiveData<T>() {
            @Override
            public void setValue(T value) {
                version++;
                super.setValue(value);
            }
        };

        BusLiveData(String key) {
            this.key = key;
        }

        @Override
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(value);
            } else {
                MAIN.post(() -> liveData.setValue(value));
            }
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            final int startVersion = version;
            liveData.observe(new CreatedIsActiveOwner(owner), value -> {
                if (version <= startVersion) {
                    return; // the value present when subscribing: not delivered (non-sticky)
                }
                try {
                    observer.onChanged(value);
                } catch (RuntimeException e) {
                    Log.e("LiveEventBus", "observer of " + key + " threw", e);
                }
            });
        }
    }

    /** Mirrors an owner's lifecycle but reports CREATED as STARTED, so LiveData delivers from CREATED. */
    private static final class CreatedIsActiveOwner implements LifecycleOwner, LifecycleEventObserver {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        CreatedIsActiveOwner(LifecycleOwner owner) {
            owner.getLifecycle().addObserver(this);
        }

        private static Lifecycle.State map(Lifecycle.State state) {
            return state == Lifecycle.State.CREATED ? Lifecycle.State.STARTED : state;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            Lifecycle.State state = source.getLifecycle().getCurrentState();
            registry.setCurrentState(map(state));
            if (state == Lifecycle.State.DESTROYED) {
                source.getLifecycle().removeObserver(this);
            }
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}

/*
 * Hands out one GlideRequests per key and caches it in a weak map. The key is the first lifecycle
 * owner found by unwrapping a context, or a fragment itself, or otherwise the application context.
 * Each new GlideRequests gets an OwnerLifecycle that relays AndroidX start, stop and destroy
 * events to Glide's listeners. On destroy it also drops the key from the cache, so a later call
 * builds fresh requests. All reads and writes of the map happen under the GlideApp class lock.
 */
package com.minevo.xchat_android_core.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Entry point of the app's image loading: {@code GlideApp.with(x)} gives the {@link GlideRequests}
 * of x. An activity, fragment or context that is a lifecycle owner gets requests that pause,
 * resume and clear with it; any other context gets requests that stay started.
 */
public final class GlideApp {

    /**
     * Keys are held weakly, and owner entries are also removed explicitly on destroy. Touch it
     * only while holding the GlideApp class lock.
     */
    private static final Map<Object, GlideRequests> REQUESTS = new WeakHashMap<>();

    private GlideApp() {
    }

    /**
     * Returns Glide's own singleton; nothing here is cached.
     */
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * A lifecycle owner in the wrapper chain wins. Otherwise the application context is the key,
     * or the given context when getApplicationContext returns null. For example, a
     * ContextThemeWrapper around an activity resolves to the activity, while a plain Service gets
     * the app-wide requests, which never pause.
     */
    public static GlideRequests with(@NonNull Context context) {
        LifecycleOwner owner = findOwner(context);
        if (owner != null) {
            return forOwner(owner, context);
        }
        return forOwner(context.getApplicationContext() != null ? context.getApplicationContext() : context, context);
    }

    public static GlideRequests with(@NonNull Activity activity) {
        return with((Context) activity);
    }

    /**
     * A fragment is its own lifecycle owner, so its requests follow the fragment rather than its
     * activity. requireContext throws if the fragment is not attached.
     */
    public static GlideRequests with(@NonNull Fragment fragment) {
        return forOwner(fragment, fragment.requireContext());
    }

    /**
     * Requests follow whatever owner the view's context unwraps to. That is the activity, not the
     * fragment, when the view was inflated with the activity's context.
     */
    public static GlideRequests with(@NonNull View view) {
        return with(view.getContext());
    }

    /**
     * Walks getBaseContext down the wrapper chain and stops at the first context that is not a
     * ContextWrapper. The owner check runs only inside the loop, so only owners that are wrappers
     * are ever found.
     */
    private static LifecycleOwner findOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Looks up or creates under the class lock, so two threads asking for the same key share one
     * GlideRequests. The context argument only supplies Glide and the application context; it is
     * never the key.
     */
    private static synchronized GlideRequests forOwner(Object key, Context context) {
        GlideRequests requests = REQUESTS.get(key);
        if (requests == null) {
            // A key that is not an owner gets a lifecycle with a null owner, which counts as
            // started from the start and never stops.
            OwnerLifecycle lifecycle = new OwnerLifecycle(key instanceof LifecycleOwner ? (LifecycleOwner) key : null);
            // EMPTY_TREE reports no descendant managers, so Glide's recursive pause and resume
            // calls reach only this one.
            requests = new GlideRequests(Glide.get(context), lifecycle, EMPTY_TREE, context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
            if (key instanceof LifecycleOwner) {
                // The removal runs when the owner is destroyed and takes the same lock as
                // forOwner, so it cannot interleave with a lookup.
                lifecycle.onDestroyed(() -> {
                    synchronized (GlideApp.class) {
                        REQUESTS.remove(key);
                    }
                });
            }
            // An owner that is already DESTROYED still gets requests back, but they are not
            // cached. Each such call builds a new GlideRequests, whose listeners receive onDestroy
            // as soon as they are added.
            if (!lifecycle.destroyed) {
                REQUESTS.put(key, requests);
            }
        }
        return requests;
    }

    /**
     * Declared below its use, but as a static field it is set during class initialization, before
     * any forOwner call can run.
     */
    private static final RequestManagerTreeNode EMPTY_TREE = new RequestManagerTreeNode() {
        @NonNull
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    };

    /**
     * Glide's lifecycle fed from an AndroidX lifecycle; without an owner it is always started.
     */
    private static final class OwnerLifecycle implements Lifecycle, LifecycleEventObserver {

        /**
         * Copy-on-write, so adding or removing a listener while a dispatch loop runs does not
         * throw, and the loop iterates over a snapshot.
         */
        private final Set<LifecycleListener> listeners = new CopyOnWriteArraySet<>();
        private final LifecycleOwner owner;
        private Runnable onDestroyed;
        private boolean started;
        private boolean destroyed;

        /**
         * The owner's state is read before registering, so started and destroyed are correct at
         * once. AndroidX then replays events up to the current state on addObserver, so onStart
         * may run here while listeners is still empty.
         */
        OwnerLifecycle(LifecycleOwner owner) {
            this.owner = owner;
            if (owner == null) {
                started = true;
            } else {
                started = owner.getLifecycle().getCurrentState()
                        .isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
                destroyed = owner.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED;
                owner.getLifecycle().addObserver(this);
            }
        }

        /**
         * Only one callback is kept; a second call replaces the first.
         */
        void onDestroyed(Runnable runnable) {
            onDestroyed = runnable;
        }

        /**
         * Brings a new listener up to date at once. destroyed takes precedence over started, and a
         * lifecycle that is neither sends onStop, so requests start paused for an owner that is
         * created but not yet started.
         */
        @Override
        public void addListener(@NonNull LifecycleListener listener) {
            listeners.add(listener);
            if (destroyed) {
                listener.onDestroy();
            } else if (started) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        }

        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
            listeners.remove(listener);
        }

        /**
         * ON_CREATE, ON_RESUME, ON_PAUSE and ON_ANY fall into the default case and are ignored;
         * only start, stop and destroy reach the listeners.
         */
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull androidx.lifecycle.Lifecycle.Event event) {
            switch (event) {
                case ON_START:
                    onStart();
                    break;
                case ON_STOP:
                    onStop();
                    break;
                case ON_DESTROY:
                    onDestroy();
                    break;
                default:
                    break;
            }
        }

        private void onStart() {
            started = true;
            for (LifecycleListener listener : listeners) {
                listener.onStart();
            }
        }

        private void onStop() {
            started = false;
            for (LifecycleListener listener : listeners) {
                listener.onStop();
            }
        }

        /**
         * destroyed is set before notifying, so a listener added during the loop also gets
         * onDestroy. The listeners are then cleared and the observer removed, so no later event
         * reaches them, and the cache removal runs last.
         */
        private void onDestroy() {
            destroyed = true;
            for (LifecycleListener listener : listeners) {
                listener.onDestroy();
            }
            listeners.clear();
            if (owner != null) {
                owner.getLifecycle().removeObserver(this);
            }
            if (onDestroyed != null) {
                onDestroyed.run();
            }
        }
    }
}

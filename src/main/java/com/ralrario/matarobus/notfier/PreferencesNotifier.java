/*
 * Observer registry for the whole process, created on first use with double-checked locking.
 * Observers register and unregister themselves, and notifyPreferenceObservers pushes a GCM id to
 * each observer registered at that moment.
 */
package com.ralrario.matarobus.notfier;

import com.ralrario.matarobus.model.Line;

import java.util.ArrayList;

/**
 * Hands the values that Preferences reads in the background to the registered observers.
 */
public final class PreferencesNotifier {

    private static volatile PreferencesNotifier notifier;
    /**
     * Not synchronized: creating the singleton is the only step that takes a lock.
     */
    private final ArrayList<IPreferenceObserver> observers = new ArrayList<>();

    private PreferencesNotifier() {
    }

    public static PreferencesNotifier getInstance() {
        if (notifier == null) {
            synchronized (PreferencesNotifier.class) {
                if (notifier == null) {
                    notifier = new PreferencesNotifier();
                }
            }
        }
        return notifier;
    }

    public void registerPreferenceObserver(IPreferenceObserver observer) {
        // contains compares with equals, so registering the same observer twice keeps one entry,
        // and that observer is notified once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterPreferenceObserver(IPreferenceObserver observer) {
        observers.remove(observer);
    }

    /**
     * Delivers the GCM registration id, possibly empty, to every observer.
     */
    public void notifyPreferenceObservers(String regId) {
        // Iterating over a copy lets an observer unregister itself inside the callback without a
        // ConcurrentModificationException; observers added meanwhile are notified on the next
        // call.
        for (IPreferenceObserver observer : new ArrayList<>(observers)) {
            observer.onGcmIdPreferencesReceiver(regId);
        }
    }

    public interface IPreferenceObserver {
        public void onLinePreferenceReceiver(Line lineLoaded);

        public void onGcmIdPreferencesReceiver(String regId);
    }
}

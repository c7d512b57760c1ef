/*
 * Holder whose one field, source, takes a different object per constructor: a collection or pool
 * chosen by an int, a SessionFiles, or an SdkRoomApi. The FileLocations getters work only when
 * built from SessionFiles, and getEntries only when source is a Set; any other pairing fails with
 * a ClassCastException. The static instance field is volatile, so a write to it is seen by other
 * threads.
 */
package versions;

import crashfiles.FileLocations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import nativecrash.SessionFiles;

import pool.IdlePool;

import roomsdk.SdkRoomApi;

import tasks.Scheduler;

public class FileStore implements FileLocations {
    public static volatile FileStore instance;

    public final Object source;

    /**
     * Locks on the set while wrapping it; the result is read-only but live, so later changes to
     * the set show through it.
     */
    public Set getEntries() {
        Set set = (Set) source;
        synchronized (set) {
            return Collections.unmodifiableSet((Set) source);
        }
    }

    /**
     * Picks the container by code: 1 gives an ArrayList, 3 a WeakHashMap, 5 an IdlePool, and any
     * other value, e.g. 0 or 2, a HashSet, which is the only case where getEntries works.
     */
    public FileStore(int i) {
        if (i != 1) {
            if (i != 3) {
                if (i != 5) {
                    source = new HashSet();
                } else {
                    // Same as FileStore(5, 5L, TimeUnit.MINUTES)
                    this.source = new IdlePool(Scheduler.INSTANCE, 5, 5L, TimeUnit.MINUTES);
                    return;
                }
            } else {
                source = new WeakHashMap();
                return;
            }
        } else {
            source = new ArrayList();
            return;
        }
    }

    public FileStore(SessionFiles sessionFiles) {
        this.source = sessionFiles;
    }

    @Override // FileLocations
    public File getSessionFile() {
        // Each getter returns a field of the SessionFiles given to the constructor.
        return ((SessionFiles) source).sessionFile;
    }

    @Override // FileLocations
    public File getDeviceFile() {
        return ((SessionFiles) source).deviceFile;
    }

    @Override // FileLocations
    public File getAppFile() {
        return ((SessionFiles) source).appFile;
    }

    @Override // FileLocations
    public File getDumpFile() {
        return ((SessionFiles) source).dumpFile;
    }

    @Override // FileLocations
    public File getMetadataFile() {
        return ((SessionFiles) source).metadataFile;
    }

    @Override // FileLocations
    public File getImagesFile() {
        return ((SessionFiles) source).imagesFile;
    }

    /**
     * Passes the count and idle time straight to an IdlePool on the shared Scheduler.
     */
    public FileStore(int i, long j, TimeUnit timeUnit) {
        this.source = new IdlePool(Scheduler.INSTANCE, i, j, timeUnit);
    }

    public FileStore(SdkRoomApi api) {
        this.source = api;
    }
}

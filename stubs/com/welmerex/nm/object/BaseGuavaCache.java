/* Stand-in for the NM client core (host): a Guava cache whose entries are loaded by getValueWhenExpired from the parameter stored under the key. */
package com.welmerex.nm.object;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class BaseGuavaCache<K, V> {
    /** Per key, what a load needs (for example the bean the key stands for). */
    protected final Map<K, Object> param = new ConcurrentHashMap<K, Object>();

    private final LoadingCache<K, V> cache = CacheBuilder.newBuilder().maximumSize(1000)
            .expireAfterWrite(10, TimeUnit.MINUTES).build(new CacheLoader<K, V>() {
                @Override
                public V load(K key) throws Exception {
                    return getValueWhenExpired(key);
                }
            });

    public abstract void loadValueWhenStarted();

    public abstract V getValueWhenExpired(K key) throws Exception;

    public Map<K, Object> getParam() {
        return param;
    }

    public V getIfPresent(K key) {
        return cache.getIfPresent(key);
    }

    /** Cached value, loaded when absent. */
    public V getValue(K key) throws ExecutionException {
        return cache.get(key);
    }

    public void putValue(K key, V value) {
        cache.put(key, value);
    }
}

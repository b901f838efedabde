/*
 * Keeps a single process-wide registry of named cache buckets (af) and routes every lookup, store
 * and configuration call to them. A key is handled by whichever buckets accept it through their
 * keyword match; lookups return the first non-null result in HashMap iteration order, while stores
 * and configuration go to every bucket. A lookup that misses marks the key as being fetched in the
 * matching bucket, so callers are expected to follow it with a store of the fetched value to
 * release other threads waiting on that key.
 */
package com.amap.api.col.s;

import java.util.Collection;
import java.util.HashMap;

/**
 * 当某个af的keywords中任何一个包含在b_2的key值中时，缓存就会被分配到该af中进行管理<br/>
 * 管理所有被缓存过的内容
 */
public class ae {

    /**
     * 存储缓存信息的结构
     */
    private HashMap<String, af> b = new HashMap<String, af>();

    /**
     * Lazily created singleton; volatile makes the double-checked locking in a() publish a fully
     * built instance.
     */
    private static volatile ae a = null;

    public static ae a() {
        if (a == null) {
            synchronized (ae.class) {
                if (a == null) {
                    a = new ae();
                }
            }
        }
        return a;
    }

    /**
     * True when at least one bucket's keywords match k.a; the stored contents are not consulted.
     */
    public final boolean b(b_2 k) {
        if (k == null) {
            return false;
        }
        Collection<af> maps = b.values();
        for (af map : maps) {
            if (map != null && map.b(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up a bucket by name; registering under an existing name in a(String, af) replaces the
     * old bucket.
     */
    public final synchronized af a(String name) {
        return b.get(name);
    }

    public final synchronized void a(String name, af bucket) {
        b.put(name, bucket);
    }

    /**
     * 从缓存中获取已经缓存过的内容。
     * 如果同一个key正在被获取，则等待其结果。
     * @param k key
     * @return 缓存内容
     */
    final public c a(b_2 k) {
        if (k == null) {
            return null;
        }
        Collection<af> maps = b.values();
        for (af map : maps) {
            if (map != null) {
                // A bucket that doesn't accept the key returns null and the loop moves on; a
                // matching bucket always returns a c, holding a null value on a miss, so later
                // buckets are not asked.
                final c fetch = map.a(k);
                if(fetch!=null){
                    return fetch;
                }
            }
        }
        return null;
    }

    /**
     * 把内容加入到缓存中
     */
    final public void a(b_2 k, Object v) {
        // Every bucket is offered the pair; each one drops it unless its own keywords match k.
        Collection<af> maps = b.values();
        for (af map : maps) {
            if (map != null) {
                map.a(k, v);
            }
        }
    }

    /**
     * 对全部缓存都生效的配置信息
     */
    final public void a(a config) {
        if (config == null) {
            return;
        }
        Collection<af> maps = b.values();
        for (af map : maps) {
            if (map != null) {
                map.a(config);
            }
        }
    }

    /**
     * 对指定bucket名字的缓存设置配置信息
     */
    final public void a(String bucketName, a config) {
        if (bucketName == null || config == null) {
            return;
        }
        af bucket = b.get(bucketName);
        if (bucket != null) {
            bucket.a(config);
        }
    }

    public static final class a {

        private boolean a = true;
        /**
         * Expiry in seconds: 24 * 60 * 60 = 86400, one day.
         */
        private long b = 24 * 60 * 60;
        /**
         * Maximum entries per bucket before the oldest is evicted.
         */
        private int c = 10;
        private double d = 0d;

        public final boolean a() {
            return a;
        }

        public final long b() {
            return b;
        }

        public final int c() {
            return c;
        }

        final public double d() {
            return d;
        }

        final public void a(boolean enabled) {
            this.a = enabled;
        }

        final public void a(long expireSeconds) {
            this.b = expireSeconds;
        }

        final public void a(int maxSize) {
            this.c = maxSize;
        }

        final public void a(double ratio) {
            this.d = ratio;
        }


    }

    /**
     * 参数的key
     */
    public static final class b_2 {
        public String a;
        public Object b;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            b_2 other = (b_2) obj;
            if (a == null) {
                if (other.a != null)
                    return false;
                // With a null string, keys match only when b refers to the same object; the same
                // identity rule for b applies in the branch below.
                return b == other.b;
            } else if (a.equals(other.a) && b == other.b)
                return true;
            return false;
        }

        @Override
        public final int hashCode() {
            // Folds both fields with multiplier 31, treating null as 0; a key with null a and null
            // b hashes to 31 * 31 = 961.
            return 31 * (31 + (a == null ? 0 : a.hashCode())) + (b == null ? 0 : b.hashCode());
        }
    }

    /**
     * 包装fetch过来的内容
     */
    public static final class c {
        public Object a;
        /**
         * True when the value came from a stored entry, false when the bucket missed and the
         * caller should fetch and store it.
         */
        public boolean b;

        public c(Object v, boolean cached) {
            this.a = v;
            this.b = cached;
        }
    }


}

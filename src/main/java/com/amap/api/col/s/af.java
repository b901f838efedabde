/*
 * Holds one cache bucket: an insertion-ordered map of keys to values guarded by lock f, plus a
 * second map of keys currently being fetched guarded by monitor h. A bucket accepts only keys
 * whose string contains one of its keywords. A lookup returns a hit, waits while another thread
 * fetches the same key, or registers the key as in flight; the matching store inserts the value,
 * evicting the oldest entry at capacity and clearing everything once the expiry time has passed,
 * then drops the in-flight mark and wakes one waiter.
 */
package com.amap.api.col.s;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 缓存管理类
 */
class af {

    private boolean a = true;
    private long b = 24 * 60 * 60;
    private int c = 10;
    /**
     * Time in milliseconds when the cache was last emptied; expiry is measured from it in whole
     * seconds.
     */
    private long d = 0;
    private final LinkedHashMap<ae.b_2, Object> e = new LinkedHashMap<ae.b_2, Object>();
    private final Object f = new Object();
    /**
     * Keys whose fetch is in progress; values are always null, only membership counts.
     */
    private final LinkedHashMap<ae.b_2, Object> g = new LinkedHashMap<ae.b_2, Object>();
    private final Object h = new Object();

    private ArrayList<String> i_2 = new ArrayList<String>();

    public af(String... keywords) {
        a(keywords);
    }

    private void a(String... keywords) {
        d = System.currentTimeMillis();
        e.clear();
        this.i_2.clear();
        for (String keyword : keywords) {
            // Null keywords are dropped so the stored list holds only real strings.
            if (keyword != null) {
                this.i_2.add(keyword);
            }
        }
    }

    public Object b(LinkedHashMap<ae.b_2, Object> map, ae.b_2 k) {
        if (map == null || k == null) {
            return null;
        }
        return map.get(k);
    }

    public Object c(LinkedHashMap<ae.b_2, Object> map, ae.b_2 k) {
        if (map == null || k == null) {
            return null;
        }
        return map.remove(k);
    }

    private void b(ae.b_2 k, Object v) {
        synchronized (f) {
            a();
            b();
            e.put(k, v);
        }
    }

    public boolean a(LinkedHashMap<ae.b_2, Object> map, ae.b_2 k) {
        if (map == null || k == null) {
            return false;
        }
        return map.containsKey(k);
    }

    /**
     * 清除过期的缓存内容
     */
    private void b() {
        long now = System.currentTimeMillis();
        long dc = (now - d) / 1000;
        // Clears all entries at once rather than per entry: with b = 86400, a check 86,401 seconds
        // after d empties the map and restarts the clock.
        if (dc > b) {
            e.clear();
            d = now;
        }
    }

    /**
     * 获取缓存的内容
     */
    public final ae.c a(ae.b_2 k) {
        if (!a || k == null || !b(k)) {
            return null;
        }
        b();
        synchronized (f) {
            if (a(e, k)) {
                return new ae.c(b(e, k), true);
            }
        }

        // 同一个key已在获取中时等待其结果，否则登记为获取中
        synchronized (h) {
            if (a(g, k)) {
                // Waits in one-second slices so a store's single notify or a timeout rechecks both
                // maps; the loop ends when the value arrives or the in-flight mark is removed.
                while (!a(e, k) && a(g, k)) {
                    try {
                        h.wait(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // First miss for this key: mark it in flight and return c with a null value,
                // leaving the caller to store the result.
                g.put(k, null);
            }
        }
        return new ae.c(b(e, k), false);
    }

    public final boolean b(ae.b_2 k) {
        if (k == null || k.a == null) {
            return false;
        }
        for (String keyword : i_2) {
            if (keyword == null) {
                continue;
            }
            if (k.a.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 向cache中储存内容
     */
    public final void a(ae.b_2 k, Object v) {
        if (!a || k == null || !b(k)) {
            return;
        }
        b(k, v);
        synchronized (h) {
            c(g, k);
            h.notify();
        }
    }

    /**
     * 根据entry的个数，删除缓存的内容
     */
    private void a() {
        int len = e.size();
        // Evicts only once the map holds c or more entries; with c = 10 and 10 stored, the oldest
        // insertion is removed so the next put keeps the size at 10.
        if (len <= 0 || len < c) {
            return;
        }

        Set<ae.b_2> keys = e.keySet();

        ae.b_2 oa = null;
        for (ae.b_2 key : keys) {
            if (key != null) {
                oa = key;
                break;
            }
        }
        c(e, oa);

    }

    /**
     * 用config内的信息，配置相关的属性
     */
    public void a(ae.a config) {
        if (config == null) {
            return;
        }
        this.a = config.a();
        this.b = config.b();
        this.c = config.c();
    }
}

// Stand-in for Realm's io.realm.RealmQuery over the in-memory store: equalTo and greaterThan filters, findFirst and findAllSorted.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final RealmConfiguration config;
    private final Class<E> type;
    private final List<Predicate<Object>> filters = new ArrayList<>();

    RealmQuery(RealmConfiguration config, Class<E> type) {
        this.config = config;
        this.type = type;
    }

    static Object value(Object o, String name) {
        for (Class<?> c = o.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + name);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        filters.add(o -> Objects.equals(value(o, field), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        // Here a non-numeric field just fails to match, but Realm throws IllegalArgumentException.
        filters.add(o -> value(o, field) instanceof Number && ((Number) value(o, field)).longValue() > value);
        return this;
    }

    private List<E> matches() {
        List<E> out = new ArrayList<>();
        synchronized (config.store) {
            for (RealmObject o : config.table(type)) {
                boolean ok = true;
                for (Predicate<Object> p : filters) ok &= p.test(o);
                if (ok) out.add(type.cast(o));
            }
        }
        return out;
    }

    /** The first stored match (managed), or null. */
    public E findFirst() {
        List<E> m = matches();
        return m.isEmpty() ? null : m.get(0);
    }

    /** All stored matches (managed), ordered by field; nulls sort lowest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<E> findAllSorted(String field, Sort sort) {
        List<E> m = matches();
        Comparator<E> cmp = Comparator.comparing(o -> (Comparable) value(o, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        Collections.sort(m, sort == Sort.DESCENDING ? cmp.reversed() : cmp);
        // This is a fixed list, while Realm's RealmResults update live.
        return m;
    }
}

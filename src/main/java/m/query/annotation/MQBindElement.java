package m.query.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be set with the element of the view whose id is given. The field is set by the
 * class named after the owner plus "$MQBinder" (see MQBinderManager), not by reading this
 * annotation at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface MQBindElement {
    /**
     * The view id to look up. With CLASS retention it cannot be read by reflection at run time.
     */
    int value();
}

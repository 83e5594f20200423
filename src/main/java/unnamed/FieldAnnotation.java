package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a schema as describing a field. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldAnnotation {
}

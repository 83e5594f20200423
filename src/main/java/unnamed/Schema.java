/*
 * Builds immutable schemas step by step. annotate starts one from an Option or extends a schema by
 * one more annotation type, and withTag replaces the tag; each leaves its input unchanged.
 * register appends to one synchronized, process-wide list, and registered returns a snapshot, so a
 * list already handed out does not see later registrations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A serialization schema: an option with the annotation types and the tag it was given. Each call
 * returns a new schema; register keeps one where callers find it.
 */
public final class Schema {
    private static final List<Schema> REGISTERED = Collections.synchronizedList(new ArrayList<>());

    public final Option option;
    public final List<Class<? extends Annotation>> annotations;
    public final int tag;

    private Schema(Option option, List<Class<? extends Annotation>> annotations, int tag) {
        this.option = option;
        this.annotations = Collections.unmodifiableList(annotations);
        this.tag = tag;
    }

    public static Schema annotate(Class<? extends Annotation> annotationType, Option option) {
        // The tag is 0 until withTag replaces it.
        return new Schema(option, List.of(annotationType), 0);
    }

    public static Schema annotate(Class<? extends Annotation> annotationType, Schema schema) {
        List<Class<? extends Annotation>> annotations = new ArrayList<>(schema.annotations);
        annotations.add(annotationType);
        return new Schema(schema.option, annotations, schema.tag);
    }

    public static Schema withTag(Schema schema, int tag) {
        return new Schema(schema.option, schema.annotations, tag);
    }

    public static void register(Schema schema) {
        REGISTERED.add(schema);
    }

    /** The schemas registered so far, in order. */
    public static List<Schema> registered() {
        // List.copyOf throws NullPointerException if null was ever registered.
        return List.copyOf(REGISTERED);
    }
}

/*
 * Singleton PairConsumer whose accept throws on every call: throw null raises a
 * NullPointerException when the first argument is null, and a ClassCastException is thrown
 * otherwise. Loading the class registers a schema entry.
 */
package unnamed;

public final class SerializerStub implements PairConsumer {
    public static final SerializerStub INSTANCE = new SerializerStub();

    @Override
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            Payload payload = (Payload) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Schema.register(Schema.annotate(FieldAnnotation.class, Schema.withTag(Schema.annotate(FieldAnnotation.class, new Option(1)), 2)));
    }
}

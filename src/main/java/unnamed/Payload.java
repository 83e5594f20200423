package unnamed;

/** What a serializer writes. */
public interface Payload {
}

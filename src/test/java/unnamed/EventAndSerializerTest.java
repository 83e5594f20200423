/*
 * Checks three separate contracts. The track-selection event behaves as a value over its
 * parameters. SerializerStub's schema is in the process-wide Schema registry, while its accept
 * throws. SubtypingMode keeps a fixed order of constants.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventAndSerializerTest {
    @Test
    public void trackSelectionEventComparesItsParameters() {
        TrackSelectionParameters parameters = new TrackSelectionParameters();
        TrackSelectionParametersChanged event = new TrackSelectionParametersChanged(parameters);
        assertEquals("trackSelectionParametersChange", event.getEventName());
        assertFalse(event.isVolatile());
        assertEquals(event, new TrackSelectionParametersChanged(parameters));
        // TrackSelectionParameters has no equals of its own, so two separate objects differ by
        // identity.
        assertNotEquals(event, new TrackSelectionParametersChanged(new TrackSelectionParameters()));
        assertEquals(new TrackSelectionParametersChanged(null), new TrackSelectionParametersChanged(null));
        assertEquals(parameters.hashCode(), event.hashCode());
        assertEquals("TrackSelectionParametersChanged(trackSelectionParameters=" + parameters + ")", event.toString());
    }

    @Test
    public void serializerStubRegistersItsSchemaAndAlwaysThrows() {
        assertThrows(NullPointerException.class, () -> SerializerStub.INSTANCE.accept(null, null));
        assertThrows(ClassCastException.class, () -> SerializerStub.INSTANCE.accept("value", null));
        // Runs after accept is called, so SerializerStub's class has been initialized before the
        // registry is read.
        assertTrue(Schema.registered().stream().anyMatch(schema -> schema.tag == 2
                && schema.option.number == 1 && schema.annotations.contains(FieldAnnotation.class)));
    }

    @Test
    public void subtypingModesKeepTheirOrder() {
        // values() follows declaration order.
        assertArrayEquals(new SubtypingMode[] {SubtypingMode.SUPERTYPE, SubtypingMode.COMMON}, SubtypingMode.values());
    }
}

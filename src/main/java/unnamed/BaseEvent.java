/*
 * Subclasses report whether the event is volatile and the name it is reported under.
 */
package unnamed;

/** An event that a player reports by name. */
public abstract class BaseEvent {
    public abstract boolean isVolatile();

    public abstract String getEventName();
}

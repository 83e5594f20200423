/*
 * Event carrying a TrackSelectionParameters value under the name trackSelectionParametersChange,
 * and it is not volatile. Two events are equal when Equality.areEqual finds their parameters
 * equal. The hash code comes from the parameters alone.
 */
package unnamed;

public final class TrackSelectionParametersChanged extends BaseEvent {
    public final TrackSelectionParameters trackSelectionParameters;

    public TrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        this.trackSelectionParameters = trackSelectionParameters;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final String getEventName() {
        return "trackSelectionParametersChange";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackSelectionParametersChanged)) {
            return false;
        }
        TrackSelectionParametersChanged trackSelectionParametersChanged = (TrackSelectionParametersChanged) obj;
        return Equality.areEqual(this.trackSelectionParameters, trackSelectionParametersChanged.trackSelectionParameters);
    }

    @Override
    public final int hashCode() {
        // hashCode is called on the parameters directly, so a null parameters value throws
        // NullPointerException here.
        return this.trackSelectionParameters.hashCode();
    }

    @Override
    public final String toString() {
        return "TrackSelectionParametersChanged(trackSelectionParameters=" + this.trackSelectionParameters + ")";
    }
}

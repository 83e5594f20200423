package unnamed;

/** The track-selection parameters that TrackSelectionParametersChanged carries. */
public class TrackSelectionParameters {
}

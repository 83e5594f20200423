package unnamed;

/** Owns a ValueProvider2; the provider it builds reads the backported fixes (kind 2). */
public class ProviderOwner {
}

package unnamed;

/** What a ValueProvider2 can be built for; such a provider reads the backported fixes (kind 2). */
public class ProviderOwner {
}

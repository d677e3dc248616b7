package altetra;

/** Stand-in for the renamed Cxense SDK's user provider: the credentials the SDK sends events with. */
public abstract class AltetraUserProvider {
    public abstract String getApiKey();

    public abstract String getPersistentId();

    public abstract String getUserName();
}

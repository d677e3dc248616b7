package app.audience;

/** Stand-in for the INFOnline SDK's privacy setting (IOLSessionPrivacySetting). */
public enum PrivacyMode {
    LIN
}

// Stand-in for the AdColony mediation adapter: one set of app options that keeps what it is told.
package com.google.ads.mediation.adcolony;

public class AdColonyMediationAdapter {
    private static final AppOptions appOptions = new AppOptions();

    public static AppOptions getAppOptions() {
        return appOptions;
    }

    public static class AppOptions {
        String consentString;
        boolean consentRequired;

        public AppOptions setGDPRConsentString(String consent) {
            consentString = consent;
            return this;
        }

        public AppOptions setGDPRRequired(boolean required) {
            consentRequired = required;
            return this;
        }
    }
}

// Stand-in for the AppLovin ad SDK's entry point: one instance holding the settings it is given.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();

    /**
     * The context is ignored; AppLovin's getInstance uses it to read the SDK key and set the SDK
     * up.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private List<String> testDeviceAdvertisingIds = new ArrayList<>();

        public List<String> getTestDeviceAdvertisingIds() {
            return testDeviceAdvertisingIds;
        }

        public void setTestDeviceAdvertisingIds(List<String> ids) {
            testDeviceAdvertisingIds = ids;
        }
    }
}

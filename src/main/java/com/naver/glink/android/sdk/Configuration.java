/*
 * Holds mutable settings that G and the request classes read at call time; one instance lives in
 * G, so changes made before requests are built reach all of them.
 */
package com.naver.glink.android.sdk;

/**
 * What the game configures before it starts the SDK: the server hosts, the version and phase, the
 * current channel (lounge) and what may be shown.
 */
public class Configuration {
    public enum Phase {
        REAL, STAGE, DEV
    }

    public static class Hosts {
        public String apiHost = "https://api.glink.example";
        public String webHost = "https://cafe.glink.example";
        public String uploadHost = "https://upload.glink.example";
        public String videoHost = "https://video.glink.example";
        public String logHost = "https://log.glink.example";
        public String statsHost = "https://stats.glink.example";
    }

    public final Hosts hosts = new Hosts();
    public String version = BuildConfig.VERSION_NAME;
    /**
     * The build flavor, upper-cased, must name a Phase, or valueOf throws IllegalArgumentException
     * when the object is created.
     */
    public Phase phase = Phase.valueOf(BuildConfig.FLAVOR.toUpperCase());
    /**
     * -1 means no lounge; G.isLocal then treats the cafe as the current channel.
     */
    public int loungeNo = -1;
    public boolean cafeEnabled = true;
    public boolean channelEnabled = true;
    public boolean global = false;
    public boolean game = true;
    public boolean serviceWindow = false;
    public boolean samsungGameTools = false;
    public boolean supportTranslation = false;

    public int getLoungeNo() {
        return loungeNo;
    }

    public boolean isCafeEnabled() {
        return cafeEnabled;
    }

    public boolean isChannelEnabled() {
        return channelEnabled;
    }
}

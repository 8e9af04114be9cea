package net.velnebex.passport.android.config;

/**
 * The build flavor; this build is the production one.
 */
public enum BuildFlavor {
    PRODUCTION("production");

    private final String flavor;

    BuildFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getFlavor() {
        return flavor;
    }
}

// Stand-in for the LINE SDK's login configuration.
package com.linecorp.linesdk.auth;

/**
 * Channel id of the login; the encryptor warm-up is never disabled here.
 */
public class LineAuthenticationConfig {

    private final String channelId;

    private LineAuthenticationConfig(Builder builder) {
        this.channelId = builder.channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isEncryptorPreparationDisabled() {
        return false;
    }

    /** The configuration's builder, holding the channel id. */
    public static class Builder {
        private final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(this);
        }
    }
}

// Stand-in for the LINE SDK's login configuration.
package com.linecorp.linesdk.auth;

/**
 * Channel id of the login; f = encryptor warm-up disabled (always false here).
 */
public class LineAuthenticationConfig {

    public final String channelId;
    public final boolean f;

    public LineAuthenticationConfig(b_2 builder, Object unused) {
        this.channelId = builder.channelId;
        this.f = false;
    }

    /** The configuration's builder, holding the channel id. */
    public static class b_2 {
        public final String channelId;

        public b_2(String channelId) {
            this.channelId = channelId;
        }
    }
}

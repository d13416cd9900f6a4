/*
 * Protobuf lite builder for TtcPrefetchPolicyMessage, starting from its default instance, with a
 * constructor visible only inside this package.
 */
package ads.prefetch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TtcPrefetchPolicy extends GeneratedMessageLite.Builder<TtcPrefetchPolicyMessage, TtcPrefetchPolicy> implements MessageLiteOrBuilder {
    TtcPrefetchPolicy() {
        super(TtcPrefetchPolicyMessage.DEFAULT_INSTANCE);
    }
}

package unnamed;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/**
 * The object store's key id and secret, as written in the client config.
 */
public class OssCredentials implements OSSCredentialProvider {
    private final String keyId;
    private final String keySecret;

    public OssCredentials(String keyId, String keySecret) {
        this.keyId = keyId;
        this.keySecret = keySecret;
    }

    @Override
    public String getAccessKeyId() {
        return keyId;
    }

    @Override
    public String getAccessKeySecret() {
        return keySecret;
    }
}

package codec.base64;

import java.util.Base64;

/**
 * Stand-in for the Base64 encoder of an unknown codec library: hands on to java.util.Base64.
 */
public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

// Stand-in for the WeChat pay demo's Util (not served). Billing stand-in: the merchant host it is
// given is outside and is not called; it answers with no bytes, as an unreachable host would.
package net.sourceforge.simcpux;

public class Util {
    public static byte[] httpPost(String url, String entity) {
        return new byte[0];
    }
}

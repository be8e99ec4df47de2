// Stand-in for RxHttp (not served): the entry point under the short name its callers use.
// Every request goes to the app server named by the system property "app.server"
// (default http://127.0.0.1:18089/, the stand-in appserver.AppServer on this machine);
// an absolute URL keeps only its path and query, so no request leaves this machine.
package rxhttp.wrapper.param;

public class s {
    public static final String SERVER = "app.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18089/";

    /** A form POST. */
    public static u r(String url) {
        return new u("POST", url(url));
    }

    /** A GET; the params go into the query. */
    public static u m(String url) {
        return new u("GET", url(url));
    }

    /** The URL on the app server that a relative path or an absolute URL of the code stands for. */
    public static String url(String url) {
        String base = System.getProperty(SERVER, DEFAULT_SERVER);
        if (!base.endsWith("/")) base += "/";
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int path = url.indexOf('/', scheme + 3);
            url = path < 0 ? "" : url.substring(path + 1);
        }
        return base + url;
    }
}

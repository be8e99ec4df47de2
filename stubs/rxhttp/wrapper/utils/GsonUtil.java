// Stand-in for RxHttp's GsonUtil (not served): c(obj) writes obj as JSON with Gson.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static String c(Object obj) {
        return new Gson().toJson(obj);
    }
}

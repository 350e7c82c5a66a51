package m.query.utils;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * url辅助工具
 */


public class URLUtils {
    private final String[] acceptableSchemes;

    public URLUtils() {
        acceptableSchemes = new String[]{
            "http:",
            "https:",
            "file:"
        };
    }

    public static URLUtils instance(){
        return new URLUtils();
    }

    /**
     * url decode
     *
     * @param src src
     * @return decode string
     */
    public String decode(String src) {
        return this.decode(src, "utf-8");
    }

    /**
     * url decode
     *
     * @param src src
     * @param encoding decode format
     * @return decode string
     */
    public String decode(String src, String encoding) {
        // Any failure, such as an unknown encoding or a malformed % escape, returns src unchanged
        // instead of throwing.
        try {
            src = URLDecoder.decode(src, encoding);
        } catch (Exception e) {
        }
        return src;
    }

    /**
     * url encode
     *
     * @param src src
     * @return encode string
     */
    public String encode(String src) {
        return this.encode(src, "utf-8");
    }

    /**
     * url encode
     *
     * @param src src
     * @param encoding encode format
     * @return encode string
     */
    public String encode(String src, String encoding) {
        try {
            // On failure src is returned as is. With utf-8, "a b" encodes to "a+b".
            src = URLEncoder.encode(src, encoding);
        } catch (Exception e) {
        }
        return src;
    }

    /**
     * 是否是可接受的url
     *
     * @param url url
     * @return true:可用;false:不可用
     */
    public boolean hasAcceptableScheme(String url) {
        if (url == null) {
            return false;
        }

        int size = acceptableSchemes.length;
        for (int i = 0; i < size; i++) {
            if (url.startsWith(acceptableSchemes[i])) {
                return true;
            }
        }

        return false;
    }

    public String page(String urlString) {
        urlString = urlString.trim();
        // '?' is a regex metacharacter, so it is wrapped in a class to split on the literal
        // character.
        String[] array = urlString.split("[?]");
        if (urlString.length() > 0 && array.length > 1 && array[0]!= null) {
            return array[0];
        }

        return null;
    }

    /**
     * 返回url中get方式的参数map
     *
     * <p>
     * url='http://localhost/s?a=1&b=2&c=3' <br/>
     * 返回的map为<br/>
     * a=1 b=2 c=3
     * </p>
     *
     * @param url url
     * @return url map
     */
    public Map<String, String> params(String url) {
        Map<String, String> map = new HashMap<>();
        // When url has no '?', the whole string is parsed as the query, e.g. "a=1&b=2".
        String urlString = truncatePage(url);
        if(urlString == null){
            return map;
        }

        // Keys and values are kept undecoded, and a repeated key keeps the last value. "k" and
        // "k=" both map to "", and in "k=1=2" only "1" is kept.
        String[] params = urlString.split("[&]");
        for (String param : params) {
            String[] _p = param.split("[=]");
            if(_p.length > 1){
                map.put(_p[0], _p[1]);
            } else if(!_p[0].isEmpty()){
                map.put(_p[0], "");
            }
        }
        return map;
    }

    /**
     * map转化为参数
     *
     * @param map map
     * @return string
     */
    public String toParams(Map<String, String> map){
        StringBuilder builder = new StringBuilder();
        String result = "";
        if(map != null){
            // Neither keys nor values are encoded, and pair order follows the map's iteration
            // order. A null value gives "k=", and an empty or null map yields "".
            for (String key : map.keySet()) {
                String v = map.get(key);
                builder.append(StringUtils.instance().format("{0}={1}", key,v)+"&");
            }
            if(builder.length() > 0){
                // Drops the '&' appended after the last pair.
                result = builder.toString().substring(0,builder.length()-1);
            }
        }
        return result;
    }

    /**
     * 截取url ?之后的字符串
     *
     * @param url url
     * @return url ?
     */
    public String truncatePage(String url) {
        String urlString = url.trim();
        // Splitting at every '?' means only the text up to a second '?' is returned, so "p?a=1?b"
        // gives "a=1".
        String[] array = urlString.split("[?]");
        if (urlString.length() > 1 && array.length > 1 && array[1]!= null) {
            return array[1];
        }
        return urlString;
    }

    /**
     * 是否是有效地URL
     *
     * @param url url
     *
     * @return ture 是有效的url <br/>
     * flase 不是有效的url
     */
    public boolean vaild(String url){
        try {
            URL u;
            u = new URL(url);
            // 将URL解析为一个URI
            URI uri = new URI(u.getProtocol(), u.getHost(),
                    u.getPath(), u.getQuery(), null);
            String p = uri.getScheme();
            boolean rs = hasAcceptableScheme(url);
            if(rs || p == null){
                return true;
            }
        }
        catch (Exception err) {
            return false;
        }
        return false;
    }
}

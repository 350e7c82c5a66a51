package m.query.utils;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串工具
 */

public class StringUtils {

    /**
     * Returns a new instance on every call; the class keeps no state.
     */
    public static StringUtils instance(){
        return new StringUtils();
    }

    /**
     * 裁切字符串
     * @param str 字符串
     *
     * @param size ASCII size;<br/>
     * chinese occu two ASCII
     *
     * @return string
     */
    public String cut(String str, int size) {
        return cut(str, size, true);
    }

    /**
     * 裁切字符串
     *
     * @param str 字符串
     *
     * @param size ASCII size;<br/>
     * chinese occu two ASCII
     *
     * @param suffix if has suffix "..."
     *
     * @return string
     */
    public String cut(String str, int size, boolean suffix){
        if(str == null){
            return str;
        }
        String suf ="";
        if(suffix){
            suf = "...";
        }
        int sufSize = suf.length();

        StringBuffer sb = new StringBuffer();
        // Widths are measured on the trimmed text, while a string that fits is returned exactly as
        // given.
        char[] cs = str.trim().toCharArray();
        int length = 0;
        int total =0;
        for (int i=0; i< cs.length; i++){
            // Any char at code 161 or above counts as two width units; everything below counts as
            // one.
            if ( cs[i] >= 161 ){
                total +=2 ;
            } else {
                total +=1;
            }
        }

        if(total <= size){
            return str;
        }

        // Chars are kept while their running width plus the suffix length stays within size.
        // Example: "ab中文", size 4, suffix on: total 6 exceeds 4; 'a' gives 1+3=4 and is kept, 'b'
        // gives 2+3=5 and stops, so the result is "a...".
        int loop = cs.length;
        for (int i=0; i< loop; i++){
            if ( cs[i] >= 161 ){
                length += 2;
                if(length +sufSize > size){
                    break;
                }
                sb.append( cs[i] );
            } else {
                length += 1;
                if(length +sufSize > size){
                    break;
                }
                sb.append( cs[i] );
            }
        }
        sb.append(suf);

        return sb.toString();
    }


    /**
     * 格式化字符串
     * <pre><code>
     * format("{0},{1}", 1 ,2); //结果是："1,2"
     * </code></pre>
     *
     * @param formatStr formatStr
     * @param objects args
     * @return stirng
     */
    public String format(String formatStr, Object... objects){
        String result = formatStr.toString();
        // Placeholders are filled in index order, and a null argument becomes an empty string.
        int size = objects.length;
        for (int i=0; i< size; i++){
            String appStr = "";
            if(objects.length >= (i+1) && objects[i] != null){
                appStr = objects[i].toString();
            }
            // replace swaps every occurrence at once, and is not repeated, so an argument that
            // holds its own placeholder is left as it is.
            result = result.replace("{" + i + "}", appStr);

            // Stops as soon as the next index has no placeholder, so format("{0}{2}", "a", "b",
            // "c") returns "a{2}".
            if(result.indexOf("{" + (i+1) + "}")<0){
                break;
            }
        }
        return result;
    }



    /**
     * 是否为空
     *
     * @param str string
     * @return true:空;false:其他
     */
    public boolean isBlank(String str) {
        return org.apache.commons.lang3.StringUtils.isBlank(str);
    }

    /**
     * 是否不为空
     *
     * @param str string
     * @return true:不为空空格;false:其他
     */
    public boolean isNotBlank(String str) {
        return !org.apache.commons.lang3.StringUtils.isBlank(str);
    }

    /**
     * 数组组装为一个字符串
     *
     * @param array 数组
     * @param separator 分割符
     * @return join string
     */
    public String join(Collection array, String separator){
        return org.apache.commons.lang3.StringUtils.join(array,separator);
    }

    /**
     * 数组组装为一个字符串
     *
     * @param array 数组
     * @param separator 分割符
     * @return join string
     */
    public String join(Iterator array, String separator){
        return org.apache.commons.lang3.StringUtils.join(array,separator);
    }

    /**
     * 对double进行格式化
     *
     * fogmatType like "0.00"
     *
     * @param needFormat double
     * @param fogmatType pattern.see DecimalFormat
     * @return string
     */
    public String parse(double needFormat, String fogmatType){
        // The pattern follows DecimalFormat, so parse(3.14159, "0.00") gives "3.14".
        DecimalFormat format =  new DecimalFormat(fogmatType);
        return format.format(needFormat);
    }

    public String parse(Object obj){
        return obj.toString();
    }


}

/*
 * Describes an outgoing request as a method code, a base URL and ordered parameters, and renders
 * it as a URL string. For method 0, buildUrl appends "?" and then the URL-encoded pairs joined by
 * "&" in insertion order. Any other method yields the base URL unchanged. toHex is a helper that
 * renders bytes as uppercase hexadecimal.
 */
package app.lookup.sound;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest
{
    public final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    public int    method;
    public String baseUrl;


    public HttpRequest(int method, String baseUrl)
    {
        this.method = method;
        this.baseUrl = baseUrl;
    }

    public String buildUrl(){
        String url = baseUrl;

        switch (method)
        {
            case 0: // GET
                url += "?";
                StringBuilder sb = new StringBuilder();
                boolean b = true;
                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    try
                    {
                        if (b) {
                            b = false;
                        } else {
                            sb.append("&");
                        }
                        // Example: protocol=1 then sound_text="a b" gives
                        // base?protocol=1&sound_text=a+b; with no parameters the result ends in a
                        // bare "?".
                        sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        throw new Error("Unsupported Encoding Exception", e);
                    }
                }
                url += sb.toString();
                break;
        }

        return url;
    }

    public static String toHex(byte[] input) {
        final char[] hex = {'0', '1' ,'2' ,'3' ,'4' ,'5' ,'6' ,'7' ,'8' ,'9' ,'A' ,'B' ,'C' ,'D' ,'E' ,'F'};
        String output  = "";
        for (int i = 0; i < input.length; ++i) {
            // Masking with 0xff maps negative bytes to 128..255, so -1 gives 15 and 15, that is
            // "FF", and 10 gives "0A". The output is always twice the input length.
            int high = (input[i] &0xff) /16;
            int low  = (input[i] &0xff) %16;
            output += hex[high];
            output += hex[low];
        }
        return output;
    }

    @Override
    public String toString()
    {
        return buildUrl();
    }
}

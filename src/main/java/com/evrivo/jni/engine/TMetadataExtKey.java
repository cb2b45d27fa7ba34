/*
 * Names a metadata item by dictionary id, list index and key, and converts it to and from one
 * string. serialize URL-encodes the two strings as UTF-8 and joins all three fields with a
 * delimiter token. parse splits on that token and decodes the parts. equals and hashCode both use
 * all three fields and treat nulls as equal.
 */
package com.evrivo.jni.engine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;

public class TMetadataExtKey 
{
    /**
     * String.split reads this as a regular expression; it has no special characters, so it matches
     * literally. URL encoding leaves letters and underscores unchanged, so a field that contains
     * this text breaks the split.
     */
    private static final String    STRING_DLMTR       = "__DLMTR__";
    
    public final String    dictId;
    public final int       listIndex;
    public final String    key;
    
    
    public TMetadataExtKey( String i_dictId, int i_listIndex, String i_key ) 
    {
        dictId = i_dictId;
        listIndex = i_listIndex;
        key = i_key;
    }
    
    /**
     * Throws IllegalArgumentException unless there are exactly three parts, and
     * NumberFormatException if the middle part is not an int. split drops trailing empty strings,
     * so a string with an empty key, such as "d__DLMTR__2__DLMTR__", gives only two parts and is
     * rejected.
     */
    public static TMetadataExtKey parse( String str )
    {
        String[] ss = str.split( STRING_DLMTR );
        if(ss.length != 3)
        {
            throw new IllegalArgumentException( "Failed split '"+ str +"'. Current result is '" + Arrays.toString( ss ) + "'"  );
        }
        // These defaults survive only if decoding throws; that exception is printed, not
        // propagated, and every Java platform supports UTF-8.
        String dictId = "";
        int listIndex = -1;
        String key = "";        
        
        // cut off utf-8 url escaping from dictId and key
        try 
        {
            dictId = URLDecoder.decode( ss[0], "UTF-8" );
        }
        catch( UnsupportedEncodingException e ) 
        {
            e.printStackTrace();
        }     
        listIndex = Integer.parseInt( ss[1] );
        try 
        {
            key = URLDecoder.decode( ss[2], "UTF-8" );
        }
        catch( UnsupportedEncodingException e ) 
        {
            e.printStackTrace();
        }                
        TMetadataExtKey res = new TMetadataExtKey( dictId, listIndex, key );
        return res;
    }
    
    /**
     * Example: dictId "en ru", listIndex 4 and key "a/b" give "en+ru__DLMTR__4__DLMTR__a%2Fb".
     */
    public String serialize()
    {
        String dictId = "", key = "";
        try 
        {
            dictId = URLEncoder.encode( this.dictId, "UTF-8" );
        }
        catch( UnsupportedEncodingException e ) 
        {
            e.printStackTrace();
        }
        try 
        {
            key = URLEncoder.encode( this.key, "UTF-8" );
        }
        catch( UnsupportedEncodingException e ) 
        {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append( dictId );
        sb.append( STRING_DLMTR );
        sb.append( listIndex );
        sb.append( STRING_DLMTR );
        sb.append( key );
        
        return sb.toString();
    }
    
    @Override
    public boolean equals(Object obj) 
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof TMetadataExtKey))
        {
            return false;
        }
        
        TMetadataExtKey other = (TMetadataExtKey) obj;
        if((dictId == null ? other.dictId == null : dictId.equals( other.dictId )) && other.listIndex == listIndex
                && (key == null ? other.key == null : key.equals( other.key )))
        {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Combines the same fields as equals, so equal keys hash alike; with both strings null and
        // listIndex 2, the hash is 31*(31*0+2)+0 = 62.
        int result = dictId == null ? 0 : dictId.hashCode();
        result = 31 * result + listIndex;
        result = 31 * result + (key == null ? 0 : key.hashCode());
        return result;
    }
    
    /**
     * Shows the fields unencoded, so the result cannot be fed back to parse.
     */
    @Override
    public String toString() 
    {
        String str = "{ ";
        str += "dictId : "+dictId+" ";
        str += "listIdx : "+ listIndex +" ";
        str += "key : "+key;
        str += " }";
        return str;
    }
}

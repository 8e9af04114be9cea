// Stand-in for the obfuscated Gson name: hands on to the real com.google.gson.Gson.
package c.f.c;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson under its obfuscated name.
 */
public class j {

    public final Gson gson = new Gson();

    /** toJson(src, typeOfSrc) */
    public String g(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}

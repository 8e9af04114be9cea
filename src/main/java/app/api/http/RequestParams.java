package app.api.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one API request, in the order they were put. params is the same map as
 * values.
 */
public class RequestParams {

    public Map<String, String> values = new LinkedHashMap<>();

    public Map<String, String> params = values;
}

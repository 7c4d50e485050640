// Stand-in for fastjson's JSON facade (com.alibaba.fastjson:fastjson): the served artifact writes a
// libGDX ObjectMap as a bean, losing the saves, so toJSONString drives the project's own serializers.
package com.alibaba.fastjson;

import java.io.IOException;

import unnamed.SerializeContext;
import unnamed.SerializeWriter;

public abstract class JSON {
    public static final String DEFAULT_TYPE_KEY = "@type";

    public static String toJSONString(Object object) {
        SerializeWriter out = new SerializeWriter();
        try {
            new SerializeContext(out).writeObject(object);
        } catch (IOException e) {
            throw new IllegalStateException("toJSONString error", e);
        }
        return out.toString();
    }
}

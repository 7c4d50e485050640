// Stand-in for fastjson's interface of an object that gives its own JSON text.
package com.alibaba.fastjson;

public interface JSONAware {
    String toJSONString();
}

// Stand-in for fastjson's interface of an object that writes its own JSON text to a stream.
package com.alibaba.fastjson;

import java.io.IOException;

public interface JSONStreamAware {
    void writeJSONString(Appendable out) throws IOException;
}

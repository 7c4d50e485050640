/*
 * Callback for an upload that reports success with the request and result, or failure with client
 * and service exceptions.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface UploadCallback<T1 extends ToggleState, T2 extends OssResult> {

  void onSuccess(T1 param1, T2 param2);

  void onFailure(T1 param1, ClientException param2, ServiceException param3);

}

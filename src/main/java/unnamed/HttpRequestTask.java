package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 网络请求任务封装类
 * <p>
 * 封装一个网络请求所需的客户端、请求、响应、监听器、回调和上下文
 *
 * @param <Request> HTTP请求参数类型
 * @param <Result>  HTTP响应结果类型
 */
public class HttpRequestTask<Request extends ToggleState, Result extends OssResult> {

    /**
     * HTTP客户端实例，用于发起网络请求
     */
    private OkHttpClient client;

    /**
     * 取消标志对象
     */
    private CallCancelFlag cancelFlag = new CallCancelFlag();

    /**
     * Android上下文对象
     */
    private Context context;

    /**
     * HTTP请求参数
     */
    private Request request;

    /**
     * HTTP响应对象
     */
    private ProgressListener response;

    /**
     * 结果回调接口
     */
    private UploadCallback<Request, Result> callback;

    /**
     * 响应监听器
     */
    private ResponseListener listener;

    /**
     * 获取HTTP响应对象
     *
     * @return HttpResponse对象
     */
    public ProgressListener getResponse() {
        return response;
    }

    /**
     * 获取响应监听器
     *
     * @return 对应的ResponseListener对象
     */
    public ResponseListener getListener() {
        return listener;
    }

    /**
     * 获取HTTP客户端实例
     *
     * @return 对应的OkHttpClient实例
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 获取取消标志对象
     *
     * @return 对应的CallCancelFlag实例
     */
    public CallCancelFlag getCache() {
        // Returns the cancel flag, not a cache. It is created with the task and has no setter, so
        // every caller gets the same instance.
        return cancelFlag;
    }

    /**
     * 获取Android上下文对象
     *
     * @return 对应的Context实例
     */
    public Context getContext() {
        return context;
    }

    /**
     * 构造函数，创建新的HTTP请求任务
     *
     * @param c 用于请求的OkHttpClient实例
     * @param r 请求参数对象
     * @param t Android上下文对象
     */
    public HttpRequestTask(OkHttpClient c, Request r, Context t) {
        // Goes through the setters, so a subclass overriding setClient or setRequest runs its
        // override here, before its own fields are initialised.
        setClient(c);
        setRequest(r);
        // Callback, listener and response stay null until their setters are called.
        context = t;
    }

    /**
     * 设置HTTP请求参数
     *
     * @param r 请求参数对象
     */
    public void setRequest(Request r) {
        request = r;
    }

    /**
     * 获取HTTP请求参数
     *
     * @return 请求参数对象
     */
    public Request getRequest() {
        return request;
    }

    /**
     * 获取结果回调接口
     *
     * @return 对应的UploadCallback对象
     */
    public UploadCallback<Request, Result> getCallback() {
        return callback;
    }

    /**
     * 设置HTTP客户端实例
     *
     * @param c OkHttpClient实例
     */
    public void setClient(OkHttpClient c) {
        client = c;
    }

    /**
     * 设置结果回调接口
     *
     * @param c UploadCallback对象
     */
    public void setCallback(UploadCallback<Request, Result> c) {
        callback = c;
    }

    /**
     * 设置HTTP响应对象
     *
     * @param r 响应对象
     */
    public void setResponse(ProgressListener r) {
        response = r;
    }

    /**
     * 设置响应监听器
     *
     * @param r 响应监听器接口
     */
    public void setListener(ResponseListener r) {
        listener = r;
    }
}

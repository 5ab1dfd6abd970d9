/*
 * Abstract StringRequest whose subclasses supply the form fields and files; MultiPartStack
 * recognises this type and builds the multipart body from the two maps, and either map may be
 * null.
 */
package com.pribero.aipingke.net.multipart;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;

/**
 * 以 multipart/form-data 上传文件和文字参数的请求, 返回字符串; 由 MultiPartStack 发送
 */
public abstract class MultiPartStringRequest extends StringRequest {

    /**
     * MultiPartStack always sends POST, whatever method is passed here.
     */
    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * 要上传的文件: 表单字段名 -> 文件
     */
    public abstract Map<String, File> getFileUploads();

    /**
     * 要上传的文字参数: 表单字段名 -> 值
     */
    public abstract Map<String, String> getStringUploads();
}

/*
 * Stand-in for okhttputils' BitmapCallback (see OkHttpUtils in this folder): decodes a response
 * body into a Bitmap for the two callbacks the app implements.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BitmapCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Bitmap response, int id);

    /**
     * The body as a Bitmap; an unsuccessful reply or an undecodable body throws IOException.
     */
    public Bitmap parseNetworkResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }
}

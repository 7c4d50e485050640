// Stand-in for Glide's RequestBuilder (see Glide.java): decodes its model to a Bitmap on a worker
// thread, applies the transformation, and hands the result (a Bitmap, or a BitmapDrawable when the
// request is for drawables) to an ImageView (through the project's ViewTargetFactory), a target or a future
// (whose listener, if set, is told).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import unnamed.BitmapDrawableTranscoder;
import unnamed.BitmapFuture;
import unnamed.ImageLoadListener;
import unnamed.Target;
import unnamed.ValueResource;
import unnamed.ViewTargetFactory;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "glide-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private ImageLoadListener<TranscodeType> listener;

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        copyFrom(options);
        return this;
    }

    public void into(ImageView view) {
        into(new ViewTargetFactory().createTarget(view, transcodeClass));
    }

    // with no error drawable, a failed load shows the placeholder again
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        Drawable placeholder = getPlaceholderId() != 0 ? context.getDrawable(getPlaceholderId()) : null;
        target.onLoadStarted(placeholder);
        WORKERS.execute(() -> {
            try {
                TranscodeType resource = transcode(decode());
                MAIN.post(() -> target.onResourceReady(resource, null));
            } catch (Exception e) {
                MAIN.post(() -> target.onLoadFailed(placeholder));
            }
        });
        return target;
    }

    /** Told, on the main thread, how a submitted load ended. */
    public RequestBuilder<TranscodeType> listener(ImageLoadListener<TranscodeType> listener) {
        this.listener = listener;
        return this;
    }

    public BitmapFuture<TranscodeType> submit() {
        Result future = new Result();
        WORKERS.execute(future);
        return future;
    }

    private class Result extends FutureTask<TranscodeType> implements BitmapFuture<TranscodeType> {
        Result() {
            super(() -> transcode(decode()));
        }

        @Override
        protected void done() {
            if (listener == null) return;
            MAIN.post(() -> {
                TranscodeType resource;
                try {
                    resource = get();
                } catch (Exception e) {
                    listener.onLoadFailed(null, model, null, true);
                    return;
                }
                listener.onResourceReady(resource, model, null, null, true);
            });
        }
    }

    private TranscodeType transcode(Bitmap bitmap) {
        Object result = transcodeClass == Bitmap.class ? bitmap
                : new BitmapDrawableTranscoder(context.getResources()).transcode(new ValueResource<>(bitmap), new Options()).get();
        return transcodeClass.cast(result);
    }

    private Bitmap decode() throws IOException {
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        } else {
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) throw new IOException("cannot decode " + model);
        Transformation<Bitmap> transformation = getTransformation();
        if (transformation != null) {
            bitmap = transformation.transform(context, new ValueResource<>(bitmap), bitmap.getWidth(), bitmap.getHeight()).get();
        }
        return bitmap;
    }

    private InputStream open() throws IOException {
        if (model instanceof Uri) {
            Uri uri = (Uri) model;
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) return new URL(uri.toString()).openStream();
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("no stream for " + uri);
            return in;
        }
        if (model instanceof File) return new FileInputStream((File) model);
        if (model instanceof String && !((String) model).isEmpty()) {
            String s = (String) model;
            if (s.startsWith("http://") || s.startsWith("https://")) return new URL(s).openStream();
            if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
                return context.getContentResolver().openInputStream(Uri.parse(s));
            }
            return new FileInputStream(s);
        }
        throw new IOException("no model");
    }
}

// Stand-in for Glide's BaseRequestOptions (see Glide.java): the options the project sets.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    private int placeholderId;
    private Transformation<Bitmap> transformation;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private DecodeFormat format = DecodeFormat.DEFAULT;
    private Class<?> resourceClass = Object.class;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return (T) this;
    }

    public T transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    public T format(DecodeFormat format) {
        this.format = format;
        return (T) this;
    }

    public T decode(Class<?> resourceClass) {
        this.resourceClass = resourceClass;
        return (T) this;
    }

    protected void copyFrom(BaseRequestOptions<?> other) {
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.transformation != null) transformation = other.transformation;
        diskCacheStrategy = other.diskCacheStrategy;
        format = other.format;
        resourceClass = other.resourceClass;
    }

    protected int getPlaceholderId() {
        return placeholderId;
    }

    protected Transformation<Bitmap> getTransformation() {
        return transformation;
    }
}

/*
 * Lets the user pick one image, shows a preview and uploads it through OssUploader, reporting each
 * step to a PhotoUploadListener. Tapping the image registers this view as ChoosePhotoActivity's
 * listener and launches that activity, and onPick then updates the preview, the remove button and
 * the ready state. upLoad either reuses a cached URL or has Glide decode the Uri to a bitmap. That
 * bitmap is saved as a PNG on a background thread and uploaded from the UI thread. The view is
 * itself the UploadCallback, so the upload results come back to onStart, onProgress, onSuccess and
 * onFailure, which post their UI changes. The child views are found in onFinishInflate, so the
 * layout must contain the image, remove, loading and progress ids.
 */
package com.lorrabex.rank.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrabex.rank.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calrero.rank.utils.OssUploader;
import com.calrero.rank.utils.UploadCallback;

import java.io.File;

import unnamed.BitmapSaver;
import unnamed.BitmapTarget;
import unnamed.ImageOptions;
import unnamed.BlurTransformation;
import unnamed.ThreadUtils;
import unnamed.Transition;

public class PhotoUploadView extends ConstraintLayout implements View.OnClickListener, ChoosePhotoActivity.PickListener, UploadCallback {

    ImageView   mImageView;
    ImageView   mRemove;
    RateView    mLoading;
    TextView    mProgress;

    /**
     * mUri is the chosen local image. mIamgeUrl is the uploaded URL for it, cleared on removal or
     * upload failure.
     */
    Uri         mUri;
    String      mIamgeUrl;
    int         mAddBackgroundResource = R.drawable.rank_msg_add_photo;
    /**
     * True from onStart until onSuccess or onFailure. While it is set, onClick ignores taps.
     */
    boolean     isUpLoading;
    PhotoUploadListener mListener;
    OssUploader mOsservice;

    public PhotoUploadView(Context context) {
        super(context);
    }

    public PhotoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoUploadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(INVISIBLE);
    }

    private void showProgress(float progress) {
        mLoading.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        // Converts progress in the 0..1 range to a whole percent; for example, 0.01f becomes "1%"
        // and 1f becomes "100%".
        mProgress.setText(((int) (progress * 100)) + "%");
    }

    private void finishUpload(String url) {
        mProgress.setVisibility(View.INVISIBLE);
        // Reached only through onSuccess, which posts this call only when mListener is set.
        mListener.onUrlChanged(url);
    }

    /**
     * After a failure, tells the listener the URL is empty and runs onPick again with the same
     * Uri. This replaces the blurred preview and hides the loading views.
     */
    private void resetSelection() {
        if (mListener != null) {
            mListener.onUrlChanged("");
        }
        onPick(mUri);
    }

    public void cancellProgress() {
        // Posted so it can be called from any thread.
        mLoading.post(()-> hideLoading());
    }

    public String getIamgeUrl() {
        return mIamgeUrl;
    }

    /**
     * Ready means an image has been chosen, not that it has been uploaded.
     */
    public boolean isReady() {
        return mUri != null;
    }

    @Override
    public void onClick(View v) {
        if (isUpLoading) {
            return;
        }
        if (v == mImageView) {
            if (mListener != null) {
                mListener.onPickStart();
            }
            // The listener must be registered before launch. Because the reference is weak, the
            // result reaches this view only while something else still holds it.
            ChoosePhotoActivity.setPickListener(this);
            Intent intent = new Intent(getContext(), com.lorrabex.rank.widget.ChoosePhotoActivity.class);
            getContext().startActivity(intent);
        } else if (v == mRemove) {
            // Clearing the URL makes the next upLoad upload again instead of reusing the old
            // result.
            mIamgeUrl = null;
            mUri = null;
            onPick(null);
        }
    }

    @Override
    public void onFailure(Exception ee) {
        isUpLoading = false;
        mIamgeUrl = null;
        // Can be called from the uploader or from the Glide target with null, possibly off the UI
        // thread, so the reset is posted.
        mLoading.post(()-> resetSelection());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = findViewById(R.id.image);
        mImageView.setOnClickListener(this);
        mRemove = findViewById(R.id.remove);
        mRemove.setOnClickListener(this);
        mLoading = findViewById(R.id.loading);
        mProgress = findViewById(R.id.progress);
        // Starts in the empty state: add background, no image, remove button hidden.
        onPick(null);

        mImageView.setBackgroundResource(mAddBackgroundResource);
        mOsservice = OssUploader.getInstance(getContext());
    }

    @Override
    public void onPick(Uri uri) {
        if (uri != null) {
            mUri = uri;
            mImageView.setBackgroundResource(R.drawable.rank_msg_upload_photo_bg);
            Glide.with(mImageView).load(uri).into(mImageView);
            mRemove.setVisibility(View.VISIBLE);
        } else {
            mImageView.setBackgroundResource(mAddBackgroundResource);
            mImageView.setImageResource(0);
            mRemove.setVisibility(View.INVISIBLE);
        }
        mLoading.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        if (mListener != null) {
            // Reports readiness after every selection change, including a removal.
            mListener.onReadyChanged(isReady());
        }
    }

    @Override
    public void onProgress(float progress) {
        mLoading.post(()-> showProgress(progress));
    }

    @Override
    public void onStart() {
        isUpLoading = true;
        // Shows a blurred copy of the chosen image while the upload runs.
        Glide.with(mImageView).load(mUri).apply(new ImageOptions().defaults()).transform(new BlurTransformation(10, 2)).into(mImageView);
    }

    @Override
    public void onSuccess(String url) {
        isUpLoading = false;
        mIamgeUrl = url;
        if (mListener != null) {
            mProgress.post(()-> finishUpload(url));
        }
    }

    public void setAddBackgroundResource(int resource) {
        mAddBackgroundResource = resource;
    }

    public void setBitmapChangeListener(PhotoUploadListener listener) {
        mListener = listener;
    }

    public void upLoad() {
        if (mUri != null) {
            // An image already uploaded is not sent again: progress jumps to 100% and the cached
            // URL is reported as a success.
            boolean hasIamgeUrl = !TextUtils.isEmpty(mIamgeUrl);
            onStart();
            if (hasIamgeUrl) {
                onProgress(1f);
                onSuccess(mIamgeUrl);
            } else {
                // Shows 1% right away, before the decode and the upload begin.
                onProgress(0.01f);
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mImageView).asBitmap();
                requestBuilder.load(mUri);
                // The image is decoded to a bitmap and saved as a PNG through ThreadUtils.post.
                // The upload then starts through runOnUiThread.
                requestBuilder.into(new BitmapTarget<Bitmap>() {

                    private void uploadTempFile() {
                        // Uses the same fixed temp path that saveAndUpload writes, so each upload
                        // overwrites the previous file.
                        mOsservice.uploadFeedback(mImageView.getContext().getObbDir().getPath() + File.separator + "temp.png", PhotoUploadView.this);
                    }

                    private void saveAndUpload(Bitmap resource) {
                        if (BitmapSaver.saveBitmap(resource, mImageView.getContext().getObbDir().getPath() + File.separator + "temp.png", Bitmap.CompressFormat.PNG)) {
                            ThreadUtils.runOnUiThread(()-> uploadTempFile());
                        } else {
                            // A failed save goes to the same failure path as a failed upload, and
                            // the selection is reset.
                            PhotoUploadView.this.onFailure(null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ThreadUtils.post(()-> saveAndUpload(resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        PhotoUploadView.this.onFailure(null);
                    }
                });
            }
        }
    }

    /**
     * onPickStart fires before the picker opens. onUrlChanged gets the uploaded URL, or "" after a
     * failure. onReadyChanged gets isReady after each onPick.
     */
    public interface PhotoUploadListener {

        void onPickStart();

        void onUrlChanged(String url);

        void onReadyChanged(boolean hasBitmap);
    }
}

package com.lorrabex.ads;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.facebook.ads.MediaView;

import unnamed.AdCache;
import unnamed.Logger;

public class CombinationAdLayout extends FrameLayout {
  public CombinationAdLayout(Context context) {
    super(context);
  }

  public CombinationAdLayout(Context context,
    AttributeSet attrs) {
    super(context, attrs);
  }

  public CombinationAdLayout(Context context,
    AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public CombinationAdLayout(Context context,
    AttributeSet attrs,
    int defStyleAttr,
    int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public int mode = 1;
  private int bannerMaxHeight;
  public ViewGroup choiceParent;
  public TextView enter, body, summary, tertiary;
  public MediaView fbIcon ;
  private View root ;
  public RatingBar rating;
  protected AdCache listener;
  public boolean enabled = true;

  public void setListener(AdCache listener) {
    this.listener = listener;
  }

  public void showFbIcon() {
    if (fbIcon != null) {
      fbIcon.setVisibility(VISIBLE);
    }
    if (icon != null) {
      icon.setVisibility(GONE);
    }
  }

  public void showFbMedia() {
    if (media != null) {
      media.setVisibility(VISIBLE);

      if (Logger.isEnabled()) {
        Logger.info("CombinationAdLayout","showFBMedia");
      }
    }
    if (bannerImage != null) {
      bannerImage.setVisibility(GONE);
    }
  }

  public void bindMediaResize() {
    if (media == null) {
      return;
    }
    media.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v,
        int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        post(new Runnable() {
          @Override
          public void run() {
            media.setLayoutParams(computeLayoutParams(media, media.getWidth(), media.getMediaWidth(),
              media.getMediaHeight()));
          }
        });
        media.removeOnLayoutChangeListener(this);
      }
    });
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    root = this ;

    icon = findViewById(R.id.ads_id_icon);
    fbIcon = findViewById(R.id.ads_id_fb_icon);
    summary = findViewById(R.id.ads_id_summary);
    body = findViewById(R.id.ads_id_body);
    tertiary = findViewById(R.id.ads_id_tertiary);
    rating = findViewById(R.id.ads_id_ratingBar);
    enter = findViewById(R.id.ads_id_right_enter);
    choiceParent = findViewById(R.id.ads_id_choice_parent);

    bannerParent = findViewById(R.id.ads_id_banner_parent);

    bannerImage = findViewById(R.id.ads_id_banner_image);

    media = findViewById(R.id.ads_id_media_view);

    bannerMaxHeight = getResources().getDisplayMetrics().heightPixels / 3;
  }

  public ImageView bannerImage;
  public ImageView icon;
  public MediaView media ;

  private View bannerParent;


  public ViewGroup.LayoutParams computeLayoutParams(View view,
    int maxWidth,
    int mediaWidth,
    int mediaHeight) {
    int w = maxWidth;

    double scale = maxWidth / (double) mediaWidth;
    int h = (int) (scale * (double) mediaHeight);

    if (h > bannerMaxHeight) {
      double s2 = bannerMaxHeight / (double) mediaHeight;
      w = (int) (s2 * (double) mediaWidth);
      h = bannerMaxHeight;

      if (Logger.isEnabled()) {
        Logger.info("CombinationAdLayout","banner图片高度大于屏幕1/3，以高度适配宽度");
      }
    }
    else {
      if (Logger.isEnabled()) {
        Logger.info("CombinationAdLayout","banner图片高度小于屏幕1/3，以宽度适配高度");
      }
    }

    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.width = w;
    lp.height = h;

    if (lp instanceof FrameLayout.LayoutParams) {
      ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
    }

    return lp;
  }

  public void removeFromParent() {
    ViewParent p = getParent();
    if (p instanceof ViewGroup) {
      ((ViewGroup) p).removeView(this);
    }
  }

  public void showIcon() {
    if (fbIcon != null) {
      fbIcon.setVisibility(GONE);
    }
    if (icon != null) {
      icon.setVisibility(VISIBLE);
    }
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public void clearListener() {
    this.listener = null;
  }

  public void release() {
  }
}

package unnamed;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

/** A loaded Mintegral native ad, as MtgNativeBannerPresenter binds it. */
public class MtgNativeAd {
    public MtgNativeHandler loader;
    public MtgNativeHandler nativeHandler;
    public Campaign campaign;
    public boolean autoDownload;
}

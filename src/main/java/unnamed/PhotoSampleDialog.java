/*
 * Full-screen dialog that shows a sample-photo layout. It can be dismissed with its close button
 * or cancelled. The title text gets its font from FontHelper.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.StrokeTextView;
import com.calrero.rank.utils.FontHelper;

public class PhotoSampleDialog extends ActivityDialog implements View.OnClickListener {
    ImageView closeButton;
    StrokeTextView titleView;

    public PhotoSampleDialog(@NonNull Context context) {
        // The dialog is built with the rank_transparent_dialog style.
        super(context, R.style.rank_transparent_dialog);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the close button do nothing.
        if (view == this.closeButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.rank_msg_samlpe_photo_layout);

        // Window gravity and size are set after setContentView and before the base onCreate runs.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog fills the window in both width and height.
        lp.width = lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        super.onCreate(savedInstanceState);
        // Setting this to true lets the dialog be cancelled as well as closed with the button.
        setCancelable(true);

        // The layout must contain views with ids close and title, or the listener and font calls
        // throw NullPointerException.
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        titleView = findViewById(R.id.title);
        FontHelper.applyFont(titleView);
    }
}

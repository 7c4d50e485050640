package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrabex.rank.R;

/**
 * Tells that a reply reached the server; a tap anywhere closes it.
 */
public class SuccessDialog extends ActivityDialog {
    private final CharSequence text;

    public SuccessDialog(@NonNull Context context) {
        this(context, context.getString(R.string.rank_msg_submit_success));
    }

    public SuccessDialog(@NonNull Context context, CharSequence text) {
        super(context, R.style.rank_transparent_dialog);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(getContext());
        view.setId(R.id.text);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getContext().getResources().getColor(R.color.rank_msg_text_green_l));
        view.setBackgroundResource(R.drawable.rank_msg_item_bg_l);
        view.setPadding(48, 48, 48, 48);
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setCancelable(true);
    }
}

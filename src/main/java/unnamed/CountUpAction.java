package unnamed;

import com.ui.TextLabel;

import java.text.DecimalFormat;

/**
 * Counts the number shown by a text label from the number it shows at start up to targetValue,
 * over runTime seconds. The text is the prefix, the number, then the suffix; with a schedule the
 * number is divided by the divisor and shown in the given format.
 */
public class CountUpAction extends EasingAction {
    float runTime;
    long targetValue;
    long elapsed;
    long remaining;
    long startValue;
    float progress;
    long divisor = 1;
    String format;
    String prefix;
    String suffix;

    public AbstractBuilder setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public AbstractBuilder setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public AbstractBuilder setSchedule(long divisor, String format) {
        this.divisor = divisor;
        this.format = format;
        return this;
    }

    @Override
    public void onStart() {
        super.duration = this.runTime;
        this.progress = 0;
        String text = ((TextLabel) this.target).getText();
        try {
            this.startValue = Math.round(Double.parseDouble(text.replaceAll("[^0-9.]", "")) * this.divisor);
        } catch (NumberFormatException e) {
            this.startValue = 0;
        }
    }

    @Override
    protected void applyProgress(float progress) {
        this.progress = progress;
        update();
    }

    protected long measureElapsed() {
        return this.startValue + Math.round((this.targetValue - this.startValue) * (double) this.progress);
    }

    protected void onElapsed(long value) {
        String number = this.format == null ? String.valueOf(value) : new DecimalFormat(this.format).format(value / (double) this.divisor);
        ((TextLabel) this.target).setText((this.prefix == null ? "" : this.prefix) + number + (this.suffix == null ? "" : this.suffix));
    }
}

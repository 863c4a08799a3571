package unnamed;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/**
 * What text measurement depends on: paint, direction, break strategy and hyphenation.
 */
public final class TextMetricsParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDir;
    public final int breakStrategy;
    public final int hyphenationFrequency;
    // The platform's parameters they came from (SDK 28 and up), else null
    public final PrecomputedText.Params wrapped;

    public TextMetricsParams(TextPaint paint, TextDirectionHeuristic textDir, int breakStrategy, int hyphenationFrequency) {
        this.paint = paint;
        this.textDir = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
        this.wrapped = null;
    }

    public TextMetricsParams(PrecomputedText.Params wrapped) {
        this.paint = wrapped.getTextPaint();
        this.textDir = wrapped.getTextDirection();
        this.breakStrategy = wrapped.getBreakStrategy();
        this.hyphenationFrequency = wrapped.getHyphenationFrequency();
        this.wrapped = wrapped;
    }
}

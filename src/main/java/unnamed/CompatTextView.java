package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view whose text layout parameters MediaUtils.getTextMetricsParams reads.
 */
public class CompatTextView extends TextView {

    public CompatTextView(Context context) {
        super(context);
    }
}

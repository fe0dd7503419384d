/* Stand-in for the emoji library's EmojiconTextView (not served here): a plain TextView. */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

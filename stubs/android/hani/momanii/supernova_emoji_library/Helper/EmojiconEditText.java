/* Stand-in for the emoji library's EmojiconEditText (not served here): a plain EditText. */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

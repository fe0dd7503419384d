/*
 * Stand-in for the emoji library's EmojIconActions (not served here): the emoji icon opens a small
 * picker whose choice is inserted into the field at the cursor; the field's focus tells the
 * keyboard listener when the keyboard opens and closes.
 */
package hani.momanii.supernova_emoji_library.Actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83C\uDF89"};

    private final Context context;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;

    /**
     * rootView is ignored here; the library uses it to place its emoji popup and to sense the soft
     * keyboard.
     */
    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are only six choices in a list dialog, unlike the library's full emoji
                // popup.
                new AlertDialog.Builder(context).setItems(EMOJIS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int start = Math.max(editText.getSelectionStart(), 0);
                        int end = Math.max(editText.getSelectionEnd(), 0);
                        editText.getText().replace(Math.min(start, end), Math.max(start, end), EMOJIS[which]);
                    }
                }).show();
            }
        });
    }

    public void setKeyboardListener(final KeyboardListener listener) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onKeyboardOpen();
                } else {
                    listener.onKeyboardClose();
                }
            }
        });
    }
}

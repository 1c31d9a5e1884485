// Stand-in for PhotoEditor.getEmojis(Context), the emoji list of older PhotoEditor releases. PhotoEditor 3.0.2 (used for
// the editor) lacks it, and its PhotoEditor is an interface, so the list lives in a class of its own.
package ja.burhanrashid52.photoeditor;

import android.content.Context;

import java.util.ArrayList;

/**
 * The emoji offered by the editor.
 */
public class PhotoEditorEmojis {

    // Unicode code points of the emoji, one each.
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631,
            0x1F634, 0x1F607, 0x1F914, 0x1F917, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F44B,
            0x2764, 0x1F494, 0x1F525, 0x2B50, 0x1F31F, 0x1F308, 0x2600, 0x1F319, 0x1F338, 0x1F33A,
            0x1F381, 0x1F382, 0x1F389, 0x1F3B5, 0x1F4F7, 0x1F436, 0x1F431, 0x1F98B,
    };

    private PhotoEditorEmojis() {
    }

    /** The emoji as strings. */
    public static ArrayList<String> getEmojis(Context context) {
        // Ignores context and returns a fixed list, unlike the library, which read its emoji from
        // a string-array resource.
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint : EMOJI) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }
}

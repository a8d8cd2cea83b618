/*
 * Caps an EditText at a weighted length of 20 by deleting characters after each change. ASCII
 * counts as one and every other char as two. The watcher detaches itself while editing so its own
 * edits do not re-enter it.
 */
package com.braritor.map.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

//EditText控件最大输入文字限制，以英文字符半角字符算一个半角字符，中文及其他双字节字符为2个半角字符
public class TextLengthLimitWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    EditText editText;
    private int maxLength = 20;

    public TextLengthLimitWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Read before deleting, since the loop moves selectionEnd back as it removes characters.
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // Detached so the deletions and setText below do not call afterTextChanged again; it is
        // re-attached at the end.
        editText.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.getText().toString().trim();
            // Characters before the cursor (or at the end, when the cursor is at the start) are
            // deleted one at a time until the weighted length fits in maxLength (20), so "abc" plus
            // 10 CJK characters counts 23 and loses two.
            while (weightedLength(editable.toString()) > maxLength) {
                if (selectionEnd > 0) {
                    editable.delete(selectionEnd - 1, selectionEnd);
                    selectionEnd--;
                } else {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }
            // Keeps the cursor from pointing past text that was removed.
            selectionStart = Math.min(selectionStart, selectionEnd);
        }
        editText.setText(editable);
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }

    /**
     * Any char at or above 0x80 adds 2, which already covers both listed ranges, and every other
     * char adds 1. For example, "ab" plus one CJK char is 4, and a character outside the basic
     * plane is two chars, so it adds 4.
     */
    private int weightedLength(String str) {
        int weightedLength = 0;
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] < 0xfe50 && cs[i] > 0x2e80
                    || cs[i] < 0xaa41 && cs[i] > 0xa140
                    || cs[i] >= 0x80) {
                // 是中文或者全角字符或者日韩文字
                weightedLength = weightedLength + 2;
            } else {
                //英文字符
                weightedLength++;
            }
        }
        return weightedLength;
    }
}

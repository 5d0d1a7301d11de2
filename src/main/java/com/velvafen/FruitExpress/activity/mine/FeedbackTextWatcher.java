package com.velvafen.FruitExpress.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    /**
     * The most characters a report may hold, as the content field's maxLength.
     */
    static final int MAX_LENGTH = 200;

    final PageFeedback page;

    FeedbackTextWatcher(PageFeedback pagefeedback) {
        super();
        page = pagefeedback;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Shows the characters left out of MAX_LENGTH, e.g. 190/200 after 10 characters.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        int length = page.contentEdit.getText().toString().length();
        page.limitText.setText((MAX_LENGTH - length) + "/" + MAX_LENGTH);
    }
}

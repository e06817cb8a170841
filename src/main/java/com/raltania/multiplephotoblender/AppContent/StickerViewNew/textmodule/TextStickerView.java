/*
 * A text sticker: one centred 32sp TextView fills the base view. setTextInfo styles that view,
 * colours the sticker's own background, and then places the sticker from the same TextInfo.
 */
package com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views.BaseStickerView;

public class TextStickerView extends BaseStickerView {
    private final TextView textView;

    public TextStickerView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setTextInfo(TextInfo info) {
        textView.setText(info.getText());
        textView.setTextColor(info.getTextColor());
        // Converts percent to the view's 0..1 alpha: 100 gives 1.0 and 50 gives 0.5.
        textView.setAlpha(info.getTextAlpha() / 100f);
        textView.setShadowLayer(info.getShadowProg(), 0, 0, info.getShadowColor());
        // Builds one ARGB value from two fields. For example, bgAlpha 128 and bgColor 0xFF112233
        // give 0x80112233, because the mask drops the colour's own alpha byte.
        setBackgroundColor((info.getBgAlpha() << 24) | (info.getBgColor() & 0xFFFFFF));
        place(info);
    }

    public void setTextStickerListener(TextStickerListener listener) {
        setListener(listener);
    }

    public interface TextStickerListener extends TouchListener {
        void onDoubleTap();

        void onEdit(View view, String type);
    }
}

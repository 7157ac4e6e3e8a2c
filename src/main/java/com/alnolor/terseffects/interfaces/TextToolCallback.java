/*
 * Listener for text tool picks: background, shadow and text colors as String codes, plus a Font;
 * both text fragments hand it to their adapters.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Font;

public interface TextToolCallback {
    void setColorBackground(String code);
    void setColorShadow(String code);
    void chooseFont(Font font);
    void chooseColor(String code);
}

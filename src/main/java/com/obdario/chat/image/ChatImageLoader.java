/*
 * Contract for loading chat images into views by URL and refreshing them.
 */
package com.obdario.chat.image;

import android.widget.ImageView;

public interface ChatImageLoader {

    void loadImage(ImageView imageView, String url);

    void refresh();

}

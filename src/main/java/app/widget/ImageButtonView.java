package app.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A button drawn with two images: the normal one, and the pressed one while a finger holds it.
 * Clicks go through View's own setOnClickListener.
 */
public class ImageButtonView extends ImageView {
    int normalImage;
    int pressedImage;

    public ImageButtonView(Context context) {
        super(context);
    }

    public void setImages(int normal, int pressed) {
        normalImage = normal;
        pressedImage = pressed;
        setBackgroundResource(normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundResource(pressedImage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(normalImage);
        }
        return super.onTouchEvent(event);
    }
}

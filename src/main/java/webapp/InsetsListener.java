package webapp;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import app.compat.ApiCompat;

/** Pads the view by the system bars and consumes the insets. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return Build.VERSION.SDK_INT >= 29 ? ApiCompat.createWindowInsetsBuilder().build() : insets.consumeSystemWindowInsets();
    }
}

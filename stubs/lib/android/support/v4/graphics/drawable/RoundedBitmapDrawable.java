// Stand-in for the Android support library's RoundedBitmapDrawable (served only as an AAR): a
// bitmap drawable that is drawn as a circle once setCircular(true) is called.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedBitmapDrawable extends BitmapDrawable {
    private boolean circular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (!circular || bitmap == null) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stretches the bitmap over the whole bounds and draws an oval, whereas the library draws
        // a circle sized by the shorter side.
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, Math.max(1, bounds.width()),
                Math.max(1, bounds.height()), true), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.drawOval(0, 0, bounds.width(), bounds.height(), paint);
        canvas.restore();
    }
}

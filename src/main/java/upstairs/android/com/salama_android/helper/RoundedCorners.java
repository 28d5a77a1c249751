package upstairs.android.com.salama_android.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the top corners, the bottom corners, or both, of the image
 * inset by margin pixels on every side. radius and margin are in pixels.
 */
public class RoundedCorners implements Transformation {
    private final int radius;
    private final int margin;
    private final boolean topCorners;
    private final boolean bottomCorners;

    public RoundedCorners(int radius, int margin, boolean topCorners, boolean bottomCorners) {
        this.radius = radius;
        this.margin = margin;
        this.topCorners = topCorners;
        this.bottomCorners = bottomCorners;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Square corners are painted back over the rounded ones that were not asked for.
        float squareHeight = Math.min(radius, rect.height() / 2);
        if (!topCorners) {
            canvas.drawRect(rect.left, rect.top, rect.right, rect.top + squareHeight, paint);
        }
        if (!bottomCorners) {
            canvas.drawRect(rect.left, rect.bottom - squareHeight, rect.right, rect.bottom, paint);
        }
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ", top=" + topCorners + ", bottom=" + bottomCorners + ")";
    }
}

/*
 * Renders one frame of sound-meter output for a headset display. The constructor sizes the control
 * from dimension resources and sets up white text paints. Each showData call then paints a new
 * black RGB_565 bitmap from scratch. When the level is positive it draws the level with a "dB"
 * unit, plus the average and the max. Otherwise it draws only "N/A". The finished bitmap is handed
 * to the inherited showBitmapAt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import eir.soundmeter.R;

/**
 * Draws the current sound level and its statistics as a bitmap for a headset control.
 */
public final class HeadsetWidget extends SoundMeterControl {

    /**
     * Replaced on every showData call, so nothing drawn earlier carries over to the next frame.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private TextPaint valuePaint;
    private TextPaint unitPaint;
    private TextPaint labelPaint;
    private TextPaint statPaint;
    private Paint linePaint;
    private String text;

    public HeadsetWidget(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName, handler, "Headset");
        // These inherited sizes set the bitmap dimensions in showData. They come from the same
        // resources that ExtensionInfo.matchesDimensions compares against.
        width = getControlWidth(context);
        height = getControlHeight(context);

        valuePaint = new TextPaint();
        valuePaint.setTextSize(34);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Align.RIGHT);

        unitPaint = new TextPaint();
        unitPaint.setTextSize(12);
        unitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        unitPaint.setColor(Color.WHITE);
        unitPaint.setTextAlign(Align.RIGHT);

        statPaint = new TextPaint();
        statPaint.setTextSize(16);
        statPaint.setTypeface(Typeface.DEFAULT);
        // statPaint keeps the default left alignment, so stat values start at the same x where the
        // right-aligned labels end.
        statPaint.setColor(Color.WHITE);

        labelPaint = new TextPaint();
        labelPaint.setTextSize(12);
        labelPaint.setTypeface(Typeface.DEFAULT);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Align.RIGHT);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
    }

    /** width of control */
    public static int getControlWidth(Context context) {
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // display.
        return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_width);
    }

    /** height of control */
    public static int getControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_height);
    }

    @Override
    public final void showData(double level, double average, double max, String elapsedTime) {

        // RGB_565 has no alpha channel, so the black fill below fully defines the background.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); // 16-bit colour
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        // Zero and negative levels both take the "N/A" branch, and then no average or max is
        // drawn.
        if (level > 0) {
            // unitPaint is right-aligned, so "dB" ends at x=128 on baseline 34.
            canvas.drawText("dB", 128, 34, unitPaint);
            // "%.0f" rounds half up, so 63.5 becomes "64".
            text = String.format("%.0f", level);
            // The number's right edge sits left of x=128 by the width of "as" in the unit font.
            // This leaves room for the "dB" drawn to its right.
            canvas.drawText(text, 128 - unitPaint.measureText("as"), 34, valuePaint);

            // The offset is the wider of the two sample strings, rounded up. Right-aligned labels
            // end at this x and left-aligned values begin there, so each label and value meet
            // without overlapping.
            int labelOffset = (int) Math.ceil(Math.max(labelPaint.measureText("dist: "), labelPaint.measureText("max: ")));
            canvas.drawText("avg:", labelOffset, 16, labelPaint);
            text = String.format("%.1f", average);
            canvas.drawText(text, labelOffset, 16, statPaint);

            canvas.drawText("max:", labelOffset, 33, labelPaint);
            text = String.format("%.0f", max);
            canvas.drawText(text, labelOffset, 33, statPaint);
        } else {
            canvas.drawText("N/A", 108, 34, valuePaint);
        }

        showBitmapAt(bitmap, 0);
    }
}

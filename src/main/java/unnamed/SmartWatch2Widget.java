/*
 * Renders a VU-meter frame for a SmartWatch 2 display. The dial artwork is decoded once in the
 * constructor. Each showData call builds a new ARGB bitmap, draws the dial, and draws a red needle
 * rotated by the level on a separate transparent bitmap, which is then laid over the dial. It then
 * adds the clock, the elapsed time, the level, the average and the max, plus labels when the
 * inherited enabled flag is set. The static size getters are shared with ExtensionInfo for
 * dimension matching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import eir.soundmeter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws a VU meter dial with needle, clock and statistics as a bitmap for a SmartWatch 2 control.
 */
public final class SmartWatch2Widget extends SoundMeterControl {

    private Canvas canvas;
    private Bitmap bitmap;
    private TextPaint valuePaint;
    private TextPaint averagePaint;
    private TextPaint maxPaint;
    private Paint needlePaint;
    private TextPaint averageLabelPaint;
    private TextPaint maxLabelPaint;
    private TextPaint clockPaint;
    private TextPaint clockLabelPaint;
    private TextPaint timePaint;
    private TextPaint timeLabelPaint;
    private String text;
    /**
     * Formats the wall clock as 24-hour hours and minutes, for example "14:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Decoded once and redrawn as the background of every frame.
     */
    private Bitmap dialBitmap;
    private Canvas needleCanvas;
    private Bitmap needleBitmap;

    public SmartWatch2Widget(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName, handler, "SW2");
        width = getControlWidth(context);
        height = getControlHeight(context);

        valuePaint = new TextPaint();
        valuePaint.setTextSize(50);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setColor(Color.WHITE);
        // Centre alignment places the level number under the needle pivot at x=110.
        valuePaint.setTextAlign(Align.CENTER);
        valuePaint.setAntiAlias(true);

        clockPaint = new TextPaint();
        clockPaint.setTextSize(20);
        clockPaint.setTypeface(Typeface.DEFAULT);
        clockPaint.setColor(Color.WHITE);
        clockPaint.setAntiAlias(true);

        timePaint = new TextPaint();
        timePaint.setTextSize(20);
        timePaint.setTypeface(Typeface.DEFAULT);
        timePaint.setColor(Color.YELLOW);
        timePaint.setAntiAlias(true);

        averagePaint = new TextPaint();
        averagePaint.setTextSize(25);
        averagePaint.setTypeface(Typeface.DEFAULT);
        averagePaint.setColor(Color.CYAN);
        averagePaint.setAntiAlias(true);

        maxPaint = new TextPaint();
        maxPaint.setTextSize(25);
        maxPaint.setTypeface(Typeface.DEFAULT);
        maxPaint.setColor(Color.RED);
        maxPaint.setTextAlign(Align.RIGHT);
        maxPaint.setAntiAlias(true);

        needlePaint = new Paint();
        needlePaint.setColor(Color.RED);
        needlePaint.setStrokeWidth(3);
        needlePaint.setAntiAlias(true);

        averageLabelPaint = new TextPaint();
        averageLabelPaint.setTextSize(15);
        averageLabelPaint.setTypeface(Typeface.DEFAULT);
        averageLabelPaint.setColor(Color.CYAN);
        averageLabelPaint.setAntiAlias(true);

        maxLabelPaint = new TextPaint();
        maxLabelPaint.setTextSize(15);
        maxLabelPaint.setTypeface(Typeface.DEFAULT);
        maxLabelPaint.setColor(Color.RED);
        maxLabelPaint.setTextAlign(Align.RIGHT);
        maxLabelPaint.setAntiAlias(true);

        // Only the clock and time label paints depend on enabled. showData draws with them under
        // the same check, so enabled must keep its construction-time value, or those paints are
        // null when used.
        if (enabled) {

            clockLabelPaint = new TextPaint();
            clockLabelPaint.setTextSize(12);
            clockLabelPaint.setTypeface(Typeface.DEFAULT);
            clockLabelPaint.setColor(Color.WHITE);
            clockLabelPaint.setAntiAlias(true);

            timeLabelPaint = new TextPaint();
            timeLabelPaint.setTextSize(12);
            timeLabelPaint.setTypeface(Typeface.DEFAULT);
            timeLabelPaint.setColor(Color.YELLOW);
            timeLabelPaint.setTextAlign(Align.RIGHT);
            timeLabelPaint.setAntiAlias(true);

        }
        // inDensity set to the default with inScaled false keeps the drawable at its stored pixel
        // size on any screen density, so it lines up with the fixed coordinates in showData.
        final Options opts = new Options();
        opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        opts.inScaled = false;
        dialBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.vumeter_sw2, opts);
    }

    /** width of control */
    public static int getControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_width);
    }

    /** height of control */
    public static int getControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_height);
    }

    @Override
    public final void showData(double level, double average, double max, String elapsedTime) {
        // Create a bitmap
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        canvas = new Canvas(bitmap);

        canvas.drawBitmap(dialBitmap, 0, 0, null);

        // Drawing the needle on its own bitmap limits the rotation to the needle, and leaves the
        // dial upright.
        needleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        needleBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        needleCanvas = new Canvas(needleBitmap);

        final float start = 110.0f;
        final double scale = 7.0;
        // The angle is 7*level/15 - 45 degrees, clockwise about (110,176). Level 0 gives -45,
        // level 60 gives -17, and about 96.4 puts the needle upright.
        needleCanvas.rotate((float) (scale * level / 15.0) - 45f, start, 176);
        // Before rotation the needle runs straight up from the pivot, 160 pixels long.
        needleCanvas.drawLine(start, 176, start, 16, needlePaint);

        canvas.drawBitmap(needleBitmap, 0, 0, null);

        // The clock is read fresh on every frame.
        text = timeFormat.format(new Date());
        canvas.drawText(text, 0, 20, clockPaint);

        text = elapsedTime;
        canvas.drawText(text, 172, 20, timePaint);

        if (level > 0) {
            text = String.format("%.0f", level);
            canvas.drawText(text, 110, 173, valuePaint);
        } else {
            // A zero or negative level draws a blank string, so the value area stays empty. The
            // average and max below are still drawn.
            canvas.drawText(" ", 140, 173, valuePaint);
        }

        text = String.format("%.1f", average);
        canvas.drawText(text, 0, 173, averagePaint);
        // The average is left-aligned from x=0, so "dB" starts right where the number ends, at the
        // number's measured width.
        canvas.drawText("dB", averagePaint.measureText(text), 173, averageLabelPaint);

        text = String.format("%.0f", max);
        canvas.drawText("dB", 220, 173, maxLabelPaint);
        // The max number ends where the right-aligned "dB" begins: x=220 minus that label's width.
        canvas.drawText(text, 220 - maxLabelPaint.measureText("dB"), 173, maxPaint);

        if (enabled) {
            canvas.drawText("clock", 0, 32, clockLabelPaint);

            canvas.drawText("time", 220, 32, timeLabelPaint);

            canvas.drawText("average", 0, 150, averageLabelPaint);

            canvas.drawText("max", 220, 150, maxLabelPaint);
        }

        showBitmap(bitmap);
    }
}
